package com.android.framework.service.dto;

/**
 * Reply of a request, as the controller parsed it.
 */
public interface IDTO {
}
