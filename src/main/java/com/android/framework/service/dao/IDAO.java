package com.android.framework.service.dao;

/**
 * Data access object that an Action may hold.
 */
public interface IDAO {
}
