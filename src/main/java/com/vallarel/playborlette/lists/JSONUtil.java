/*
 * Wraps one shared Genson instance that turns any object into JSON text and reads JSON back as a
 * single T or as a List<T> described by a GenericType.
 */
package com.vallarel.playborlette.lists;

import com.owlike.genson.GenericType;
import com.owlike.genson.Genson;

import java.util.List;

public class JSONUtil<T> {


	private static Genson genson = new Genson();

	public static String getJson(Object object)  {
		return genson.serialize(object);
	}

	public T deserializeJson(String json, Class<T> thisClass) {
		return genson.deserialize(json, thisClass);
	}


	public List<T> getListOfObjects(String json, GenericType<List<T>> target){
		return genson.deserialize(json, target);
	}



}
