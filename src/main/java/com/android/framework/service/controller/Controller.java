/*
 * Supplies the server-specific steps of an HTTP request, which are the overrides inherited through
 * HTTPController and declared by IController. getRoute builds one base URL from Environ's protocol
 * and host. setDTO parses the reply text into XMLData. onValidate rejects a parsed reply that has
 * no result element.
 */
package com.android.framework.service.controller;

import android.content.Context;

import com.android.framework.conf.Constants;
import com.android.framework.conf.Environ;
import com.android.framework.conf.StatusList;
import com.android.framework.service.dto.IDTO;
import com.android.framework.service.dto.Parameters;
import com.android.framework.service.dto.XMLData;
import com.framework.exception.FWException;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * HTTP controller of the app's server: Environ gives the address, replies are XML.
 */
public class Controller extends HTTPController {

    public Controller(Context context) {
        super(context);
    }

    @Override
    public URL getRoute(Parameters params) throws FWException {
        try {
            return new URL(Environ.PROTOCOL + "://" + Environ.HOST);
        } catch (MalformedURLException e) {
            // Wrapping the exception means callers only have to handle FWException, whatever went
            // wrong.
            throw new FWException(e);
        }
    }

    @Override
    public IDTO setDTO(String response) throws FWException {
        return new XMLData(response);
    }

    @Override
    public void onValidate(IDTO data) throws FWException {
        // The cast assumes the data came from setDTO above. XMLData.get returns null only when the
        // root has no direct child with that tag, so an empty result element still passes, because
        // its text is "" rather than null.
        if (((XMLData) data).get(Constants.TAG_RESULT) == null) {
            throw new FWException("No result in the reply", StatusList.E_RESPONSE);
        }
    }
}
