/*
 * Constants for RequestNetwork: the GET method and the query-parameter request type.
 */
package com.priromex;

public class RequestNetworkController {

	public static final String GET = "GET";

	public static final int REQUEST_PARAM = 0;
}
