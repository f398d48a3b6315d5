/*
 * Carries a resource's type, name, version and description, along with its content in one of three
 * forms: an encrypted string, raw bytes or a local file path. Each form is set through its own
 * setter.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.resource;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * A resource of a given type and version, such as a library or a file. Its content is given
 * encrypted as the server stores it, as bytes, or as the path of a local file.
 */
public class ResourceVO extends VDBObject {

    protected static final long serialVersionUID = 1L;

    private final String type;

    private String version;

    private String description;

    private String encContent;

    private byte[] content;

    private String localFile;

    /**
     * Unlike most of these value objects, this constructor takes the type before the name, so
     * swapping the two arguments still compiles but mixes them up.
     */
    public ResourceVO(String type, String name) {
        this.type = type;
        setName(name);
    }

    public String getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEncContent() {
        return encContent;
    }

    public void setEncContent(String encContent) {
        this.encContent = encContent;
    }

    public byte[] getContent() {
        return content;
    }

    /**
     * The array is kept and returned by reference, so changes made to it by either side show
     * through.
     */
    public void setContent(byte[] content) {
        this.content = content;
    }

    public String getLocalFile() {
        return localFile;
    }

    public void setLocalFile(String localFile) {
        this.localFile = localFile;
    }
}
