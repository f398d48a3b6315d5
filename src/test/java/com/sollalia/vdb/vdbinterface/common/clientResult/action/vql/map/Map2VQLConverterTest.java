/*
 * Checks that an i18n map becomes VQL: with the drop and replace flags on, the converter returns a
 * DROP MAP I18N statement and then a CREATE OR REPLACE MAP I18N statement that lists the map's
 * entries.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.map;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.map.MapVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.map.MapValueVO;
import org.junit.jupiter.api.Test;

import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.assertEquals;

class Map2VQLConverterTest {

    @Test
    void i18nMap() throws Exception {
        // Entries come out in list order, each key and value quoted, one entry per line with a
        // four-space indent.
        MapVO map = new MapVO("es_euro", MapVO.I18N, Arrays.asList(new MapValueVO("timezone", "CET"), new MapValueVO("language", "es")));

        assertEquals(Arrays.asList("DROP MAP I18N IF EXISTS es_euro",
                "CREATE OR REPLACE MAP I18N es_euro (\n    'timezone' = 'CET',\n    'language' = 'es'\n)"),
                VDBObject2VQLConverterUtil.toVQL(map, true, true, false, null));
    }
}
