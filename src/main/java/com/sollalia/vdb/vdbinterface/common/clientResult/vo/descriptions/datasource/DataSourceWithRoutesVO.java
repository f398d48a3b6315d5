package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.RouteVO;

import java.util.Collection;

/**
 * A data source that reads its data through routes.
 */
public interface DataSourceWithRoutesVO {

    /**
     * The routes that are set, in the order the data source uses them.
     */
    Collection<RouteVO> getRoutesVO();
}
