/*
 * A fixed set of five request methods, with no data attached to any constant.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

/**
 * HTTP method of an HTTP route, written in VQL by its name.
 */
public enum HTTPMethodVO {
    GET, POST, PUT, PATCH, DELETE
}
