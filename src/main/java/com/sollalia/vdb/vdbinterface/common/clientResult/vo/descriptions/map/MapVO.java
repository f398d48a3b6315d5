/*
 * Describes a named map by its type string and its list of key/value entries, each entry a
 * MapValueVO.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.map;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.List;

/**
 * A map of keys and values: an internationalization configuration (I18N: timezone, language...)
 * or a SIMPLE map.
 */
public class MapVO extends VDBObject {

    protected static final long serialVersionUID = 1L;

    public static final String I18N = "I18N";

    public static final String SIMPLE = "SIMPLE";

    /**
     * Stored without any check, so any string, including null, is accepted; compare it with the
     * I18N and SIMPLE constants. The values list is kept by reference, in the caller's order.
     */
    private final String mapType;

    private final List<MapValueVO> values;

    public MapVO(String name, String mapType, List<MapValueVO> values) {
        setName(name);
        this.mapType = mapType;
        this.values = values;
    }

    /**
     * I18N or SIMPLE.
     */
    public String getMapType() {
        return mapType;
    }

    public List<MapValueVO> getValues() {
        return values;
    }
}
