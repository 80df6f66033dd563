package com.android.framework.service.dto;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters: the primitive (the script asked for), the method and the values in the order
 * they were put.
 */
public class Parameters {

    private String primitive;
    private boolean postFlag = false;
    private Map<String, Object> params = new LinkedHashMap<String, Object>();

    public Parameters(String primitive) {
        this.primitive = primitive;
    }

    public String getPrimitive() {
        return primitive;
    }

    public void setPostFlag(boolean postFlag) {
        this.postFlag = postFlag;
    }

    public boolean isPostFlag() {
        return postFlag;
    }

    /**
     * A String, a File or a File[].
     */
    public void put(String key, Object value) {
        params.put(key, value);
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public File[] getFileArray(String key) {
        Object value = params.get(key);
        return (value instanceof File[]) ? (File[]) value : null;
    }
}
