// Stand-in for the afinal library's AjaxParams: the request parameters of a FinalHttp call,
// text values and files (a file makes the POST multipart/form-data).
package net.tsz.afinal.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {
	private final Map<String, String> urlParams = new LinkedHashMap<String, String>();
	private final Map<String, File> fileParams = new LinkedHashMap<String, File>();

	/** A null value is left out. */
	public void put(String key, String value) {
		if (key != null && value != null)
			urlParams.put(key, value);
	}

	public void put(String key, File file) throws FileNotFoundException {
		if (file == null || !file.exists())
			throw new FileNotFoundException(String.valueOf(file));
		fileParams.put(key, file);
	}

	/** Text parameters, in the order put; read by FinalHttp. */
	public Map<String, String> getUrlParams() {
		return urlParams;
	}

	/** File parameters, in the order put; read by FinalHttp. */
	public Map<String, File> getFileParams() {
		return fileParams;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : urlParams.entrySet())
			sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
		for (Map.Entry<String, File> e : fileParams.entrySet())
			sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append("=FILE:").append(e.getValue().getName());
		return sb.toString();
	}
}
