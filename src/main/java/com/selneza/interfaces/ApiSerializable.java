/*
 * Serializable type that renders itself to a JSON string using a caller-supplied Gson.
 */
package com.selneza.interfaces;

import com.google.gson.Gson;

import java.io.Serializable;

public interface ApiSerializable extends Serializable {
	String toJson(Gson gson);
}
