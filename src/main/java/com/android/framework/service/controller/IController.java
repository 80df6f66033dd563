package com.android.framework.service.controller;

import com.android.framework.service.dto.IDTO;
import com.android.framework.service.dto.Parameters;
import com.framework.exception.FWException;

import java.net.URL;

public interface IController {

    IDTO request(Parameters params) throws FWException;

    /**
     * Server address that the primitive is appended to.
     */
    URL getRoute(Parameters params) throws FWException;

    /**
     * Parses a reply.
     */
    IDTO setDTO(String response) throws FWException;

    /**
     * Throws when the reply is not a valid answer.
     */
    void onValidate(IDTO data) throws FWException;
}
