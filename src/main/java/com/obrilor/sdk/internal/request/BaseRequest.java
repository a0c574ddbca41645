package com.obrilor.sdk.internal.request;

import java.io.Serializable;

/**
 * Base of the request data objects handed to the api tasks.
 */
public class BaseRequest implements Serializable {
}
