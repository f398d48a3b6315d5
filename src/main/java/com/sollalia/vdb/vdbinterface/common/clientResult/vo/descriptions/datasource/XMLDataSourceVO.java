/*
 * Describes an XML data source with separate routes for the data, an XML Schema and a DTD, plus
 * flags for validation and for ignoring route errors, on top of the shared data-source
 * description. getRoutesVO gathers whichever routes are set, so code that handles routes
 * generically sees them as one collection.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.RouteVO;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class XMLDataSourceVO extends DataSourceVO implements
		DataSourceWithRoutesVO {

	public static final int 			NO_METADATA = 0;
	public static final int 			SCHEMA = 1;
	public static final int 			DTD = 2;
		
	protected static final long 		serialVersionUID = 3257846575932782904L;

	private RouteVO						dataRoute = null;
	private RouteVO						schemaRoute = null;
	private RouteVO						dtdRoute = null;	
	private boolean						validate = false;
	private boolean						ignoreRouteErrors = false;

	public XMLDataSourceVO() {
		super();
	}

	public RouteVO getDataRoute() {
		return dataRoute;
	}


	public void setDataRoute(RouteVO dataRoute) {
		this.dataRoute = dataRoute;
	}


	public RouteVO getSchemaRoute() {
		return schemaRoute;
	}


	public void setSchemaRoute(RouteVO schemaRoute) {
		this.schemaRoute = schemaRoute;
	}


	public RouteVO getDtdRoute() {
		return dtdRoute;
	}


	public void setDtdRoute(RouteVO dtdRoute) {
		this.dtdRoute = dtdRoute;
	}


	public boolean isValidate() {
		return validate;
	}


	public void setValidate(boolean validate) {
		this.validate = validate;
	}

	
	/**
	 * Builds a new mutable list on each call, adding only non-null routes in the order data, DTD,
	 * schema. With only data and schema set it returns [data, schema]; with none set it returns an
	 * empty list.
	 */
	public Collection<RouteVO>	getRoutesVO() {
		List<RouteVO>	routes = new LinkedList<RouteVO>();
		if (dataRoute != null) {
			routes.add(dataRoute);
		}
		if (dtdRoute != null) {
			routes.add(dtdRoute);
		}
		if (schemaRoute != null) {
			routes.add(schemaRoute);
		}
		return routes;
	}
	

	public boolean getIgnoreRouteErrors() {
		return ignoreRouteErrors;
	}


	public void setIgnoreRouteErrors(boolean ignoreRouteErrors) {
		this.ignoreRouteErrors = ignoreRouteErrors;
	}
	

	public String toString() {
		// When dtdRoute is null, no newline follows DTD:, so VALIDATE: continues on that same
		// line.
		return super.toString() + "\nDATA: " + dataRoute + "\nSCHEMA: " + (schemaRoute != null ? schemaRoute.toString() : new String()) + "\nDTD: " + (dtdRoute != null ? dtdRoute.toString() +"\n" : new String()) + "VALIDATE: " + validate + "\nSourceConfiguration: " + getSourceConfigurationVO() + "\n";
	}
	
	
}
