/*
 * Typed list result for jars. It passes the JarInfoVO list straight to VDBObjectList, which keeps
 * it as given.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.listing;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.jar.JarInfoVO;

import java.util.List;

/**
 * The jars of the server, each with the custom functions it holds.
 */
public class VDBJarsList extends VDBObjectList<JarInfoVO> {

    protected static final long serialVersionUID = 1L;

    public VDBJarsList(List<JarInfoVO> jars) {
        super(jars);
    }
}
