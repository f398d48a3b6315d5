/*
 * Describes a JSON data source by adding one data route and a flag for ignoring route errors to
 * the shared data-source description. Through DataSourceWithRoutesVO it hands that single route
 * out as a collection, so code that handles routes generically can treat it like sources with
 * several routes.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.RouteVO;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public class JSONDataSourceVO extends DataSourceVO implements
		DataSourceWithRoutesVO {

	protected static final long 		serialVersionUID = 8075340595276558927L;	
	private RouteVO						dataRoute = null;
	private boolean                     ignoreRouteErrors = false;
	


	public JSONDataSourceVO() {
		super();
	}


	public RouteVO getDataRoute() {
		return dataRoute;
	}


	public void setDataRoute(RouteVO dataRoute) {
		this.dataRoute = dataRoute;
	}

	
	/**
	 * With no data route set this returns an immutable empty list; otherwise it returns a
	 * fixed-size list holding just that route.
	 */
	public Collection<RouteVO>	getRoutesVO() {
		if (this.dataRoute == null) {
			return Collections.emptyList();
		}
		return Arrays.asList(this.dataRoute);
	}
	
	
	public boolean getIgnoreRouteErrors() {
		return ignoreRouteErrors;
	}


	public void setIgnoreRouteErrors(boolean ignoreRouteErrors) {
		this.ignoreRouteErrors = ignoreRouteErrors;
	}


	public String toString() {
		return super.toString() + "\nDATA: " + dataRoute + "\nSourceConfiguration: " + getSourceConfigurationVO() + "\n";
	}
	
}
