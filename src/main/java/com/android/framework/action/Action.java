/*
 * Runs one service call off the main thread and reports back on it, with an optional blocking
 * progress dialog. The constructor builds or takes the dialog and asks the subclass, through
 * onActionPre, which message to show. On execute, onPreExecute shows the dialog and doInBackground
 * runs onAction on a worker thread, storing any exception in the shared ex field. onPostExecute
 * then dismisses the dialog and passes the result and that stored error to onActionPost, which
 * must therefore handle both the success and the failure case.
 */
package com.android.framework.action;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;

import com.android.framework.conf.Resource;
import com.android.framework.service.dao.IDAO;
import com.android.framework.service.dto.IDTO;
import com.framework.exception.CommonException;
import com.framework.exception.FWException;
import com.framework.util.FWUtil;

/**
 * 비동기처리를 구현하기 위해 하기위해 Async Task기반의 Action클래스를 구현한다.
 */
public abstract class Action extends AsyncTask<String, Void, IDTO> {

    protected Context context;

    public static final int SERVICE_RETRIEVING = 0x0000;
    public static final int SERVICE_SENDING = 0x0001;

    private IDAO[] daos  = null;
    private Dialog penddingDlg = null;

    private boolean pendding = true;

    /**
     * Written by doInBackground on the worker thread and read by onPostExecute on the main thread;
     * null means onAction returned normally.
     */
    private FWException ex;
    
    public Action(Context context, boolean pendding) {
        this(context, (IDAO[]) null, pendding, null);
    }

    public Action(Context context) {
        this(context, (IDAO[]) null, true, null);
    }
    
    public Action(Context context, IDAO dao, boolean pendding, Dialog penddingDlg) {
        this(context, new IDAO[] {dao}, pendding, penddingDlg);
    }

    
    public Action(Context context, IDAO[] daos, boolean pendding, Dialog penddingDlg) {
        this.context = context;
        this.daos = daos;
        this.pendding = pendding;
        this.penddingDlg = penddingDlg;
        
        // When pendding is false, no dialog is created or configured, and a dialog passed in is
        // never shown.
        if (this.pendding) {
            if (this.penddingDlg == null) {
                this.penddingDlg = new ProgressDialog(context);
                this.penddingDlg.setCancelable(false);
            }
            
            if (context instanceof Activity) {
                this.penddingDlg.setOwnerActivity((Activity) context);            
            }
        }
        
        // This runs inside the base constructor, before the subclass constructor body, so
        // onActionPre cannot rely on fields the subclass assigns there.
        int resId = this.onActionPre();

        // A negative return skips the message. 0 and 1 pick the framework's own strings, and any
        // other value is read as an Android string resource id; returning SERVICE_SENDING, for
        // example, shows the RES_SENDING text.
        if (pendding && (resId > -1)) {
            String serviceMessage = "";

            Resources res = this.context.getResources();

            switch (resId) {
                case SERVICE_RETRIEVING:
                    serviceMessage = Resource.getString(this.context, "RES_RETRIEVING");
                    break;
                case SERVICE_SENDING:
                    serviceMessage = Resource.getString(this.context, "RES_SENDING");
                    break;
                default :
                    serviceMessage = res.getString(resId);
                    break;
            }
            
            // A caller-supplied dialog that is not a ProgressDialog keeps its own content.
            if (this.penddingDlg instanceof ProgressDialog) {
                ((ProgressDialog) this.penddingDlg).setMessage(serviceMessage);
            }
        }
    }

    public IDAO getDAO(int index) {
        // Returns null for an index past the end or when no DAOs were given; the single-DAO
        // constructor can also store a null element.
        if ((daos == null) || (daos.length <= index)) {
            return null;
        }

        return daos[index];
    }


    /**
     * Only affects show and dismiss if pendding was true at construction; the constructor's
     * message is not applied to the new dialog.
     */
    public void setPenddingDialog(Dialog penddingDlg) {
        this.penddingDlg = penddingDlg;
    }

    protected abstract int onActionPre();

    protected abstract IDTO onAction(String... params) throws FWException;

    protected abstract void onActionPost(IDTO dto, FWException e) throws FWException;


    /** 
     * 실행대기상태창을 등록할 경우 Service수행전 해당 창을 띄워준다.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        
        if (this.pendding) {
            penddingDlg.show();
        }
    }

    /**
     * Service를 수행한다.
     */
    @Override
    protected IDTO doInBackground(String... params) {
        IDTO ret = null;

        try {
            ret = this.onAction(params);
            // Cleared on success so a reused field never reports an earlier failure.
            ex = null;
        } catch (FWException e) {
            ex = e;
        } catch (Exception e) {
            // Any other exception is wrapped so onActionPost always receives an FWException or
            // null.
            ex = new FWException(e);
        }

        return ret;
    }

    /**
     * Service수행 결과를 전달받아 분석한다.
     * 실행대기 창이 있었떤 경우 닫는다.
     */
    @Override
    protected void onPostExecute(IDTO result) {
        long t = System.currentTimeMillis();
        super.onPostExecute(result);

        // Dismissed before onActionPost so that any error alert or result screen appears without
        // the progress dialog on top.
        if (this.pendding) {
            penddingDlg.dismiss();
        }

        try {
            this.onActionPost(result, ex);
        } catch (FWException e) {
            // A failure that onActionPost throws is shown in the framework's error dialog.
            new CommonException(e, e.getErrCode()).alert(context);
        }
        FWUtil.timestamp(context, t, getClass().getSimpleName().toUpperCase(),  "[ ACT-PST DONE ]");
    }
}
