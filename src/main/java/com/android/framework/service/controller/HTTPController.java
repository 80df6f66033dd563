/*
 * Sends framework requests over HTTP with Apache HttpClient and turns each response into an IDTO.
 * The three request overloads follow the same path. They reject missing parameters, check Wi-Fi
 * and mobile state through FWUtil, build the target URL from getRoute plus the primitive and
 * attach the application-wide cookie store. They then send one GET or POST and pass the body to
 * setDTO and then onValidate. They differ only in the POST body: a form-encoded entity, a
 * multipart entity with numbered file arrays, or a multipart entity with single files. Failures
 * come out as FWException with a StatusList code, and the static ROAMING flag and
 * BaseApplication.cookieStore are shared by every instance.
 */
package com.android.framework.service.controller;

import android.content.Context;
import android.net.NetworkInfo;
import android.util.Log;

import com.android.framework.conf.StatusList;
import com.android.framework.service.dto.IDTO;
import com.android.framework.service.dto.Parameters;
import com.framework.application.BaseApplication;
import com.framework.exception.FWException;
import com.framework.util.FWUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;

/** -----------------------------------------------------------------------------
 ** HTTPController
 ** @desc		HTTP Connection Controller
 ** --------------------------------------------------------------------------*/
public abstract class HTTPController implements IController {
 
    /**
     * Method names as constants; the request methods choose GET or POST from params.isPostFlag(),
     * not from these values.
     */
    public static final String POST = "POST";
    public static final String GET = "GET";
    
    
    /**
     * Shared by every instance and changed through setConnTimeout. The request methods below set
     * their own fixed 10000 ms values on the client and do not read this field.
     */
    public static int CONN_TIMEOUT = 15;
    public static int CONN2_TIMEOUT = 10;
    /**
     * Changed through setReadTimeout, which keeps the current value when given zero or a negative
     * number.
     */
    public static int READ_TIMEOUT = 15;
    /**
     * Compared against the attempt counter before anything is sent. setRetry accepts only positive
     * values, so a value set through that setter always allows the one attempt.
     */
    public static int RETRY = 3;
    /**
     * Process-wide flag that lets the roaming refusal happen only once. The first request while
     * only the mobile link is roaming sets it to true and fails, and every later request skips the
     * roaming test. No shown code resets it.
     */
    private static boolean ROAMING = false;

    /**
     * One client per controller instance; each request overwrites its HttpParams with HTTP/1.1 and
     * 10000 ms timeouts before executing.
     */
    public HttpClient client = new DefaultHttpClient();
    /**
     * Replaced by BaseApplication.cookieStore whenever that is set, so cookies received through
     * one controller are sent by the next one.
     */
    public BasicCookieStore cookieStore = new BasicCookieStore();
    /**
     * Reused across calls. Each request stores the current cookie store under the
     * "http.cookie-store" attribute before executing, so the client reads and writes cookies in
     * that store.
     */
    public BasicHttpContext localContext = new BasicHttpContext();

    /**
     * Used by FWUtil to look up the Wi-Fi and mobile NetworkInfo and to record timestamps; it
     * stays null until the constructor sets it.
     */
    private Context context = null;

    static{
        // Runs once when the class is loaded; any failure of the TLS setup is swallowed and the
        // previous default socket factory stays in place.
        try{
            trustHttpsCertificates();
        }catch(Exception e){
        }
    }   
    /*******************************************************************************
    *  HTTPController
    *******************************************************************************/
    public HTTPController(Context context) {
        // Kept for the network lookups and timestamps made by every request overload.
        this.context = context;
        // Repeats the TLS default setup for each new instance, again discarding any exception so
        // construction never fails on it.
        try{
            trustHttpsCertificates();
        }catch(Exception e){
        }
    }
    
    /***************************************************************************
    *  setConnTimeout
    ***************************************************************************/
    public static void setConnTimeout(int connTimeout) {
        // Zero and negative values are ignored, so the field can't be cleared or made negative
        // through this setter.
        if(connTimeout > 0) CONN_TIMEOUT = connTimeout;
    }

    /**************************************************************************
    *  setReadTimeout
    **************************************************************************/
    public static void setReadTimeout(int readTimeout) {
        // Same guard as setConnTimeout: only positive values replace READ_TIMEOUT.
        if(readTimeout > 0) READ_TIMEOUT = readTimeout;
    }

    /**************************************************************************
    *  setRetry
    **************************************************************************/
    public static void setRetry(int retry) {
        // Only positive values are stored, so a value set here never suppresses the single request
        // attempt.
        if(retry > 0) RETRY = retry;
    }
    
    /**************************************************************************
     * Http Request
     *
     *  @param params Parameters
     *  @return IDTO
     * --------------------------------------------------------------------------*/
    @Override
    public IDTO request(Parameters params) throws FWException {
        // Start time for the FWUtil.timestamp calls. The final "[ CNT-REQ DONE ]" stamp is only
        // reached when no exception was thrown.
        long stampStart = System.currentTimeMillis();

        // Both checks run before any network lookup. A primitive made only of blanks, such as "
        // ", fails like a null one.
        if(params==null) throw new FWException("Parameter is NULL!");
        if(params.getPrimitive()==null || params.getPrimitive().trim().length()==0) throw new FWException("Primitive is NULL!");

        // Both NetworkInfo objects are dereferenced right away, so the checks below depend on
        // FWUtil returning an object for each interface.
        NetworkInfo wifi = FWUtil.getWifiNetwork(context);
        NetworkInfo mobile = FWUtil.getMobileNetwork(context);

        // Three checks in order: neither interface available gives E_NETWORK, and neither
        // connected nor connecting gives E_NETWORK. The last is the one-time roaming test: with
        // Wi-Fi not roaming, the mobile link roaming and connected, and ROAMING false, ROAMING
        // becomes true and E_ROAMING is thrown. The same call repeated then passes.
        if(!wifi.isAvailable() && !mobile.isAvailable()) {
            throw new FWException("Network-Setting is invalid! [available:"+wifi.isAvailable()+"/"+mobile.isAvailable()+"]", StatusList.E_NETWORK);
        } else if(!wifi.isConnectedOrConnecting() && !mobile.isConnectedOrConnecting()) {
            throw new FWException("Network isn't connected! [connected:"+wifi.isConnected()+","+wifi.isConnectedOrConnecting()+"/"+mobile.isConnected()+","+mobile.isConnectedOrConnecting()+"]", StatusList.E_NETWORK);
        } else if(!ROAMING && !wifi.isRoaming() && mobile.isRoaming() && mobile.isConnectedOrConnecting()) {
            ROAMING = true;
            throw new FWException("Roaming not allow When 3G! [roaming:"+wifi.isRoaming()+wifi.isConnected()+","+wifi.isConnectedOrConnecting()+"/"+mobile.isRoaming()+mobile.isConnected()+","+mobile.isConnectedOrConnecting()+"]", StatusList.E_ROAMING);
        }

        IDTO data = null;
        try {
            // getRoute supplies the base URL, and only its protocol, host and path are used below.
            // An FWException thrown here reaches the outer catch, which rethrows it unchanged.
            URL url = getRoute(params);
            String b_url;

            // For GET every parameter goes into the query string. A value that is not a String
            // keeps its key but is sent as an empty value.
            if(!params.isPostFlag()) {
                Vector<NameValuePair> nameValue = new Vector<NameValuePair>();
                Iterator<String> iteratorParam = params.getParams().keySet().iterator();
                while(iteratorParam.hasNext()){
                    String key = iteratorParam.next();
                    String value = "";
                    try {
                        if(params.getParams().get(key) instanceof String){
                            String theString = (String) params.getParams().get(key);
                            // Rebuilds the string from its bytes in the platform default charset,
                            // decoded as UTF-8; the encoding error is only logged and leaves the
                            // value empty.
                            value = new String(theString.getBytes(), "utf-8");
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    nameValue.add(new BasicNameValuePair(key, value));
                }
                // Parts are joined with no separator added. For route path "/api/" and primitive
                // "login" with id="a b", the request path becomes "/api/login?id=a+b", because
                // URLEncodedUtils form-encodes spaces as "+".
                b_url = url.getProtocol() + "://" + url.getHost() + url.getPath() + params.getPrimitive() + "?" + URLEncodedUtils.format(nameValue, "UTF-8");
            } else {
                // For POST the parameters travel in the body, so the URL carries no query string.
                b_url = url.getProtocol() + "://" + url.getHost() + url.getPath() + params.getPrimitive();
            }
            Log.i("Controller : URL", ""+b_url);
            
            // Adopts the application-wide store so that cookies from earlier requests are sent.
            // When none is set yet, this instance's own store is used and is published after a
            // POST.
            if (BaseApplication.cookieStore != null) {
                cookieStore = BaseApplication.cookieStore;
            }
            // Log ==========================
            List<Cookie> cookies = cookieStore.getCookies();
            // Logs cookie names only, not their values, before the request is sent.
            for(int i=0;i<cookies.size();i++){
                Log.e("HTTP", "xxxxxxLocal cookie: " + cookies.get(i).getName());
            }
            // ==============================
          
            String returnstring = "error";
            // Only ever 1; the condition below decides whether the single send happens.
            int attempt = 1;
            // a single attempt; nothing is sent when RETRY is below 1
            if(attempt <= RETRY) {
                // Marks the start of the network send together with the attempt number.
                FWUtil.timestamp(context, stampStart, params.getPrimitive(), "N/W-REQ STT ("+attempt+")");
                    // Post
                if(params.isPostFlag()){
                    HttpPost post = new HttpPost(b_url);
                    // Form fields are built the same way as the GET query: String values are
                    // re-encoded, and any other type is sent as an empty value under its key.
                    Vector<NameValuePair> param = new Vector<NameValuePair>();
                    Iterator<String> iteratorParam = params.getParams().keySet().iterator();
                    while(iteratorParam.hasNext()){
                        String key = iteratorParam.next();
                        String value = "";
                        try {
                            if(params.getParams().get(key) instanceof String){
                                String theString = (String) params.getParams().get(key);
                                value = new String(theString.getBytes(), "utf-8");
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        param.add(new BasicNameValuePair(key, value));
                    }

                    // Encodes the fields as an application/x-www-form-urlencoded body in UTF-8.
                    UrlEncodedFormEntity entity = new UrlEncodedFormEntity(param,"UTF-8");
                    post.setEntity(entity);

                    // These settings are written into the shared client's own params, so they stay
                    // on the client for later calls from this instance.
                    HttpParams httpParameters = client.getParams();

                    httpParameters.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);

                    // Set the timeout in milliseconds until a connection is established.
                    HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);

                    // Set the default socket timeout (SO_TIMEOUT) in milliseconds which is the timeout for waiting for data.
                    HttpConnectionParams.setSoTimeout(httpParameters, 10000);
 
                    // 쿠키 설정
                    localContext.setAttribute("http.cookie-store", cookieStore);
                    // Making HTTP Request
                    HttpResponse responsePOST = null;

                    try {
                        // Each catch here rethrows the same exception, printing a stack trace for
                        // protocol and other I/O errors. The outer handlers map it to a status
                        // code, and a ConnectTimeoutException is not a SocketTimeoutException, so
                        // it ends in the generic E_CONN_TIMEOUT branch.
                        responsePOST = client.execute(post,localContext);
                    } catch(ConnectTimeoutException e){
                        throw e;
                    } catch (UnknownHostException e) {
                        throw e;
                    } catch (ClientProtocolException e) {
                        e.printStackTrace();
                        throw e;
                    } catch (IOException e) {
                        e.printStackTrace();
                        throw e;
                    }

                    // A response without an entity leaves returnstring as "error", and that text
                    // is decoded and parsed like a real body.
                    HttpEntity resEntity = responsePOST.getEntity();
                    
                     if (resEntity != null) {
                         BufferedReader br = new BufferedReader(new InputStreamReader(resEntity.getContent()));
                         StringBuffer sb = new StringBuffer();
                         String str = "";
                         // readLine drops line terminators, so a body of "a", newline, "b" reaches
                         // the decoder as "ab".
                         while( (str = br.readLine()) != null ){
                             sb.append(str);
                         }
                         
                         br.close();
                         
                         returnstring = sb.toString();
                     }

                     // Publishes this store application-wide, so the next controller instance
                     // starts with any cookies this response set.
                     BaseApplication.cookieStore = cookieStore;
                     // Log ==========================
                     List<Cookie> cookies2 = cookieStore.getCookies();
                     for(int i=0;i<cookies2.size();i++){
                           Log.e("HTTP", "Local cookie: " + cookies2.get(i).getName());
                     }
                      
                     // decode
                     String res = URLDecoder.decode(returnstring,"utf-8");
                      
                     // The body is URL-decoded first: "+" becomes a space and "%xx" sequences are
                     // read as UTF-8, so "a%20b+c" becomes "a b c". A malformed "%" sequence
                     // throws IllegalArgumentException, which the outer catch-all reports as
                     // E_CONN_TIMEOUT.
                     data = setDTO(res); // parsing
                     // An FWException from onValidate passes through the outer catch unchanged, so
                     // the caller receives no data for a response that fails validation.
                     onValidate(data);
             } else { // Get
                 // The GET branch has its own exception mapping, which gives the same codes as the
                 // outer handlers.
                 HttpGet httpget = new HttpGet(b_url);
                  try {
                    HttpParams httpParameters = client.getParams();

                    httpParameters.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
                    // Set the timeout in milliseconds until a connection is established.
                    HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
                     
                    // Set the default socket timeout (SO_TIMEOUT) in milliseconds which is the timeout for waiting for data.
                    HttpConnectionParams.setSoTimeout(httpParameters, 10000);
                     
                    // 쿠키 설정
                     localContext.setAttribute("http.cookie-store", cookieStore);
                    // Making HTTP Request
                      HttpResponse responseGet = client.execute(httpget,localContext);
                      
                      HttpEntity resEntityGet = responseGet.getEntity();
                      // Unlike the POST branch, the body is read whole by EntityUtils, with line
                      // breaks kept and no URL decoding. The cookie store is not written back to
                      // BaseApplication here.
                      String response_str = EntityUtils.toString(resEntityGet);
                      
                      data = setDTO(response_str);
                      onValidate(data);
                  }  catch (FWException fe){
                      // Rethrown first so that status codes set by setDTO or onValidate are not
                      // replaced by the catch-all below.
                      throw fe;
                  } catch (UnknownHostException uhe) {
                      // An unresolved host name is reported as a network problem, the same code as
                      // a missing connection.
                      throw new FWException(uhe, StatusList.E_NETWORK);
                  } catch (SocketTimeoutException ste) {
                      // Whether a timeout counts as a connection or a read timeout is decided only
                      // from the exception message, in isConnectionTimeout.
                      if(isConnectionTimeout(ste)) {
                          throw new FWException(ste, StatusList.E_CONN_TIMEOUT);
                      }
                      throw new FWException(ste, StatusList.E_READ_TIMEOUT);
                  } catch(Exception e) {
                      // Any other failure, such as an I/O error or a runtime exception from
                      // setDTO, is reported as E_CONN_TIMEOUT.
                      throw new FWException(e, StatusList.E_CONN_TIMEOUT);
                  }
              }
         }

        } catch(FWException fe){
            // Keeps the status of FWExceptions from getRoute, setDTO, onValidate or the GET
            // handlers.
            throw fe;
        } catch (UnknownHostException uhe) {
            // Reached when the POST branch rethrows UnknownHostException from client.execute.
            throw new FWException(uhe, StatusList.E_NETWORK);
        } catch (SocketTimeoutException ste) {
            // Same message-based split as in the GET handlers, applied to timeouts from the POST
            // branch.
            if(isConnectionTimeout(ste)) {
                throw new FWException(ste, StatusList.E_CONN_TIMEOUT);
            }
            throw new FWException(ste, StatusList.E_READ_TIMEOUT);
        } catch(Exception e) {
            // Catch-all for the POST branch, for example a ConnectTimeoutException, a protocol
            // error or a malformed percent sequence in the body.
            throw new FWException(e, StatusList.E_CONN_TIMEOUT);
        }
        // Logged only after a request has completed without an exception.
        FWUtil.timestamp(context, stampStart, params.getPrimitive(), "[ CNT-REQ DONE ]");
        // Holds whatever setDTO returned and onValidate accepted, or null when no attempt was
        // made.
        return data;
    }
    
    /**************************************************************************
     * Multipart request; each File[] parameter is sent as key1, key2, ...
     * --------------------------------------------------------------------------*/
    public IDTO request(Parameters params,File[] images) throws FWException {
        // Same parameter checks, network checks, URL building and cookie handling as
        // request(Parameters); only the POST body differs.
        long stampStart = System.currentTimeMillis();

        if(params==null) throw new FWException("Parameter is NULL!");
        if(params.getPrimitive()==null || params.getPrimitive().trim().length()==0) throw new FWException("Primitive is NULL!");

        NetworkInfo wifi = FWUtil.getWifiNetwork(context);
        NetworkInfo mobile = FWUtil.getMobileNetwork(context);

        // Same three network checks. The one-time roaming refusal shares the static ROAMING flag
        // with the other overloads, so a refusal in any of them lets the rest pass.
        if(!wifi.isAvailable() && !mobile.isAvailable()) {
            throw new FWException("Network-Setting is invalid! [available:"+wifi.isAvailable()+"/"+mobile.isAvailable()+"]", StatusList.E_NETWORK);
        } else if(!wifi.isConnectedOrConnecting() && !mobile.isConnectedOrConnecting()) {
            throw new FWException("Network isn't connected! [connected:"+wifi.isConnected()+","+wifi.isConnectedOrConnecting()+"/"+mobile.isConnected()+","+mobile.isConnectedOrConnecting()+"]", StatusList.E_NETWORK);
        } else if(!ROAMING && !wifi.isRoaming() && mobile.isRoaming() && mobile.isConnectedOrConnecting()) {
            ROAMING = true;
            throw new FWException("Roaming not allow When 3G! [roaming:"+wifi.isRoaming()+wifi.isConnected()+","+wifi.isConnectedOrConnecting()+"/"+mobile.isRoaming()+mobile.isConnected()+","+mobile.isConnectedOrConnecting()+"]", StatusList.E_ROAMING);
        }

        IDTO data = null;
        try {
            URL url = getRoute(params);
            String b_url;

            // For GET, only String values appear in the query. File parameters become empty values
            // under their keys, so files are sent only by the POST branch.
            if(!params.isPostFlag()) {
                Vector<NameValuePair> nameValue = new Vector<NameValuePair>();
                Iterator<String> iteratorParam = params.getParams().keySet().iterator();
                while(iteratorParam.hasNext()){
                    String key = iteratorParam.next();
                    String value = "";
                    try {
                        if(params.getParams().get(key) instanceof String){
                            String theString = (String) params.getParams().get(key);
                            value = new String(theString.getBytes(), "utf-8");
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    nameValue.add(new BasicNameValuePair(key, value));
                }
                b_url = url.getProtocol() + "://" + url.getHost() + url.getPath() + params.getPrimitive() + "?" + URLEncodedUtils.format(nameValue, "UTF-8");
            } else {
                b_url = url.getProtocol() + "://" + url.getHost() + url.getPath() + params.getPrimitive();
            }
            Log.i("Controller : URL", ""+b_url);
            
            // Shares the application-wide cookie store exactly as the plain request does.
            if (BaseApplication.cookieStore != null) {
                cookieStore = BaseApplication.cookieStore;
            }
            // Log ==========================
            List<Cookie> cookies = cookieStore.getCookies();
            for(int i=0;i<cookies.size();i++){
                Log.e("HTTP", "xxxxxxLocal cookie: " + cookies.get(i).getName());
            }
            // ==============================
          
            String returnstring = "error";
            int attempt = 1;
            // a single attempt; nothing is sent when RETRY is below 1
            if(attempt <= RETRY) {
                FWUtil.timestamp(context, stampStart, params.getPrimitive(), "N/W-REQ STT ("+attempt+")");
                    // Post
                if(params.isPostFlag()){
                    HttpPost post = new HttpPost(b_url);
                    // Asks the server to keep the connection open and to answer in UTF-8.
                    post.setHeader("Connection", "Keep-Alive");
                    post.setHeader("Accept-Charset", "UTF-8");
                    // A String value becomes a UTF-8 text part. When getFileArray(key) yields a
                    // File[], each element becomes a file part named by the key plus its 1-based
                    // index, so key "img" with two files gives "img1" and "img2". Keys matching
                    // neither case are left out of the body.
                    MultipartEntity resMultiEntity = new MultipartEntity();
                    Iterator<String> iteratorParam = params.getParams().keySet().iterator();
                    while(iteratorParam.hasNext()){
                        String key = iteratorParam.next();
                        try {
                            if(params.getParams().get(key) instanceof String){
                                String value = (String) params.getParams().get(key);
                                // The explicit charset makes non-ASCII text arrive as UTF-8 bytes
                                // in the part.
                                StringBody strBody = new StringBody(value, Charset.forName("UTF-8"));
                                resMultiEntity.addPart(key,strBody);
                            }else if(params.getFileArray(key) instanceof File[]) {
                                for(int i = 0; i < params.getFileArray(key).length; i++) {
                                    StringBuilder mStr = new StringBuilder();
                                    mStr.append(key);
                                    mStr.append(Integer.toString(i+1));
                                    // Each part wraps the File itself, so the file is read when
                                    // the entity is written during client.execute, not here.
                                    FileBody mImageFile = new FileBody(params.getFileArray(key)[i]);
                                    // Prints each part's content length to standard output before
                                    // it is added.
                                    System.out.println("size = " + mImageFile.getContentLength());
                                    resMultiEntity.addPart(mStr.toString(),mImageFile);
                                }
                            }
                        } catch (UnsupportedEncodingException e) {
                            // Logs the error and goes on to the next key, so one failing part does
                            // not stop the request.
                            e.printStackTrace();
                        }
                    }

                    // Replaces any earlier entity with the multipart body built above.
                    post.setEntity(resMultiEntity);

                    HttpParams httpParameters = client.getParams();

                    httpParameters.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);

                    // Set the timeout in milliseconds until a connection is established.
                    HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);

                    // Set the default socket timeout (SO_TIMEOUT) in milliseconds which is the timeout for waiting for data.
                    HttpConnectionParams.setSoTimeout(httpParameters, 10000);
 
                    // 쿠키 설정
                    localContext.setAttribute("http.cookie-store", cookieStore);
                    // Making HTTP Request
                    HttpResponse responsePOST = null;

                    try {
                        // Same rethrow-only handling as the form POST; the outer handlers choose
                        // the status code.
                        responsePOST = client.execute(post,localContext);
                    } catch(ConnectTimeoutException e){
                        throw e;
                    } catch (UnknownHostException e) {
                        throw e;
                    } catch (ClientProtocolException e) {
                        e.printStackTrace();
                        throw e;
                    } catch (IOException e) {
                        e.printStackTrace();
                        throw e;
                    }

                    HttpEntity resEntity = responsePOST.getEntity();
                    
                     if (resEntity != null) {
                         // Lines are concatenated without their terminators before URL decoding,
                         // as in the form POST.
                         BufferedReader br = new BufferedReader(new InputStreamReader(resEntity.getContent()));
                         StringBuffer sb = new StringBuffer();
                         String str = "";
                         while( (str = br.readLine()) != null ){
                             sb.append(str);
                         }
                         
                         br.close();
                         
                         returnstring = sb.toString();
                     }

                     // Publishes the store so later controller instances send the cookies this
                     // upload received.
                     BaseApplication.cookieStore = cookieStore;
                     // Log ==========================
                     List<Cookie> cookies2 = cookieStore.getCookies();
                     for(int i=0;i<cookies2.size();i++){
                           Log.e("HTTP", "Local cookie: " + cookies2.get(i).getName());
                     }
                      
                     // decode
                     String res = URLDecoder.decode(returnstring,"utf-8");
                      
                     // Parses the URL-decoded body; a malformed escape sequence ends in the outer
                     // catch-all as E_CONN_TIMEOUT.
                     data = setDTO(res); // parsing
                     // Validation failures surface as FWException with their own status, and the
                     // method then returns nothing.
                     onValidate(data);
             } else { // Get
                 // Identical to the GET branch of request(Parameters): no files are sent, and the
                 // body is parsed without URL decoding.
                 HttpGet httpget = new HttpGet(b_url);
                  try {
                    HttpParams httpParameters = client.getParams();

                    httpParameters.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
                    // Set the timeout in milliseconds until a connection is established.
                    HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
                     
                    // Set the default socket timeout (SO_TIMEOUT) in milliseconds which is the timeout for waiting for data.
                    HttpConnectionParams.setSoTimeout(httpParameters, 10000);
                     
                    // 쿠키 설정
                     localContext.setAttribute("http.cookie-store", cookieStore);
                    // Making HTTP Request
                      HttpResponse responseGet = client.execute(httpget,localContext);
                      
                      HttpEntity resEntityGet = responseGet.getEntity();
                      // Reads the whole GET body; the cookie store is not written back to
                      // BaseApplication in this branch.
                      String response_str = EntityUtils.toString(resEntityGet);
                      
                      data = setDTO(response_str);
                      onValidate(data);
                  }  catch (FWException fe){
                      throw fe;
                  } catch (UnknownHostException uhe) {
                      throw new FWException(uhe, StatusList.E_NETWORK);
                  } catch (SocketTimeoutException ste) {
                      if(isConnectionTimeout(ste)) {
                          throw new FWException(ste, StatusList.E_CONN_TIMEOUT);
                      }
                      throw new FWException(ste, StatusList.E_READ_TIMEOUT);
                  } catch(Exception e) {
                      // Any GET failure not handled above is reported as E_CONN_TIMEOUT.
                      throw new FWException(e, StatusList.E_CONN_TIMEOUT);
                  }
              }
         }

        } catch(FWException fe){
            throw fe;
        } catch (UnknownHostException uhe) {
            throw new FWException(uhe, StatusList.E_NETWORK);
        } catch (SocketTimeoutException ste) {
            if(isConnectionTimeout(ste)) {
                throw new FWException(ste, StatusList.E_CONN_TIMEOUT);
            }
            throw new FWException(ste, StatusList.E_READ_TIMEOUT);
        } catch(Exception e) {
            // Catch-all for the multipart POST, including failures while reading the files when
            // the body is sent.
            throw new FWException(e, StatusList.E_CONN_TIMEOUT);
        }
        // Only reached after a completed request.
        FWUtil.timestamp(context, stampStart, params.getPrimitive(), "[ CNT-REQ DONE ]");
        return data;
    }

    /**************************************************************************
     * Multipart request; File parameters are sent under their own key
     * --------------------------------------------------------------------------*/
    public IDTO request(Parameters params, boolean file) throws FWException {
        // Same checks, URL building and cookie handling as the other overloads; the multipart body
        // below differs in how file values are named.
        long stampStart = System.currentTimeMillis();

        if(params==null) throw new FWException("Parameter is NULL!");
        if(params.getPrimitive()==null || params.getPrimitive().trim().length()==0) throw new FWException("Primitive is NULL!");

        NetworkInfo wifi = FWUtil.getWifiNetwork(context);
        NetworkInfo mobile = FWUtil.getMobileNetwork(context);

        if(!wifi.isAvailable() && !mobile.isAvailable()) {
            throw new FWException("Network-Setting is invalid! [available:"+wifi.isAvailable()+"/"+mobile.isAvailable()+"]", StatusList.E_NETWORK);
        } else if(!wifi.isConnectedOrConnecting() && !mobile.isConnectedOrConnecting()) {
            throw new FWException("Network isn't connected! [connected:"+wifi.isConnected()+","+wifi.isConnectedOrConnecting()+"/"+mobile.isConnected()+","+mobile.isConnectedOrConnecting()+"]", StatusList.E_NETWORK);
        } else if(!ROAMING && !wifi.isRoaming() && mobile.isRoaming() && mobile.isConnectedOrConnecting()) {
            ROAMING = true;
            throw new FWException("Roaming not allow When 3G! [roaming:"+wifi.isRoaming()+wifi.isConnected()+","+wifi.isConnectedOrConnecting()+"/"+mobile.isRoaming()+mobile.isConnected()+","+mobile.isConnectedOrConnecting()+"]", StatusList.E_ROAMING);
        }

        IDTO data = null;
        try {
            URL url = getRoute(params);
            String b_url;

            if(!params.isPostFlag()) {
                Vector<NameValuePair> nameValue = new Vector<NameValuePair>();
                Iterator<String> iteratorParam = params.getParams().keySet().iterator();
                while(iteratorParam.hasNext()){
                    String key = iteratorParam.next();
                    String value = "";
                    try {
                        if(params.getParams().get(key) instanceof String){
                            String theString = (String) params.getParams().get(key);
                            value = new String(theString.getBytes(), "utf-8");
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    nameValue.add(new BasicNameValuePair(key, value));
                }
                b_url = url.getProtocol() + "://" + url.getHost() + url.getPath() + params.getPrimitive() + "?" + URLEncodedUtils.format(nameValue, "UTF-8");
            } else {
                b_url = url.getProtocol() + "://" + url.getHost() + url.getPath() + params.getPrimitive();
            }
            Log.i("Controller : URL", ""+b_url);
            
            // The same application-wide store is shared by all three overloads.
            if (BaseApplication.cookieStore != null) {
                cookieStore = BaseApplication.cookieStore;
            }
            // Log ==========================
            List<Cookie> cookies = cookieStore.getCookies();
            for(int i=0;i<cookies.size();i++){
                Log.e("HTTP", "xxxxxxLocal cookie: " + cookies.get(i).getName());
            }
            // ==============================
          
            String returnstring = "error";
            int attempt = 1;
            // a single attempt; nothing is sent when RETRY is below 1
            if(attempt <= RETRY) {
                FWUtil.timestamp(context, stampStart, params.getPrimitive(), "N/W-REQ STT ("+attempt+")");
                    // Post
                if(params.isPostFlag()){
                    HttpPost post = new HttpPost(b_url);
                    // Same keep-alive and UTF-8 charset headers as the File[] upload.
                    post.setHeader("Connection", "Keep-Alive");
                    post.setHeader("Accept-Charset", "UTF-8");
                    // String values become UTF-8 text parts and File values become file parts;
                    // values of any other type are left out of the body.
                    MultipartEntity resMultiEntity = new MultipartEntity();
                    Iterator<String> iteratorParam = params.getParams().keySet().iterator();
                    while(iteratorParam.hasNext()){
                        String key = iteratorParam.next();
                        try {
                            if(params.getParams().get(key) instanceof String){
                                String value = (String) params.getParams().get(key);
                                StringBody strBody = new StringBody(value, Charset.forName("UTF-8"));
                                resMultiEntity.addPart(key,strBody);
                            }else if(params.getParams().get(key) instanceof File) {
                                File imageFile = (File) params.getParams().get(key);
                                FileBody mImageFile = new FileBody(imageFile);
                                // Prints the key and the file size in bytes to standard output for
                                // each file part.
                                System.out.println("key = " + key);
                                System.out.println("file = " + imageFile.length());
                                resMultiEntity.addPart(key,mImageFile);
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    // The entity holds File references, so the files are read while client.execute
                    // writes the body.
                    post.setEntity(resMultiEntity);

                    HttpParams httpParameters = client.getParams();

                    httpParameters.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);

                    // Set the timeout in milliseconds until a connection is established.
                    HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);

                    // Set the default socket timeout (SO_TIMEOUT) in milliseconds which is the timeout for waiting for data.
                    HttpConnectionParams.setSoTimeout(httpParameters, 10000);
 
                    // 쿠키 설정
                    localContext.setAttribute("http.cookie-store", cookieStore);
                    // Making HTTP Request
                    HttpResponse responsePOST = null;

                    try {
                        // Rethrow-only handling; the status code is chosen by the outer handlers.
                        responsePOST = client.execute(post,localContext);
                    } catch(ConnectTimeoutException e){
                        throw e;
                    } catch (UnknownHostException e) {
                        throw e;
                    } catch (ClientProtocolException e) {
                        e.printStackTrace();
                        throw e;
                    } catch (IOException e) {
                        e.printStackTrace();
                        throw e;
                    }

                    HttpEntity resEntity = responsePOST.getEntity();
                    
                     if (resEntity != null) {
                         BufferedReader br = new BufferedReader(new InputStreamReader(resEntity.getContent()));
                         StringBuffer sb = new StringBuffer();
                         String str = "";
                         while( (str = br.readLine()) != null ){
                             sb.append(str);
                         }
                         
                         br.close();
                         
                         returnstring = sb.toString();
                     }

                     // Publishes the store so later requests from any controller send the cookies
                     // set by this response.
                     BaseApplication.cookieStore = cookieStore;
                     // Log ==========================
                     List<Cookie> cookies2 = cookieStore.getCookies();
                     for(int i=0;i<cookies2.size();i++){
                           Log.e("HTTP", "Local cookie: " + cookies2.get(i).getName());
                     }
                      
                     // decode
                     String res = URLDecoder.decode(returnstring,"utf-8");
                      
                     // Parses the URL-decoded response, and onValidate then checks the result.
                     data = setDTO(res); // parsing
                     onValidate(data);
             } else { // Get
                 // Same GET path as the other overloads; File values appear in the query only as
                 // empty values.
                 HttpGet httpget = new HttpGet(b_url);
                  try {
                    HttpParams httpParameters = client.getParams();

                    httpParameters.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
                    // Set the timeout in milliseconds until a connection is established.
                    HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
                     
                    // Set the default socket timeout (SO_TIMEOUT) in milliseconds which is the timeout for waiting for data.
                    HttpConnectionParams.setSoTimeout(httpParameters, 10000);
                     
                    // 쿠키 설정
                     localContext.setAttribute("http.cookie-store", cookieStore);
                    // Making HTTP Request
                      HttpResponse responseGet = client.execute(httpget,localContext);
                      
                      HttpEntity resEntityGet = responseGet.getEntity();
                      // The GET body is parsed as received, without the URL decoding the POST
                      // branch applies.
                      String response_str = EntityUtils.toString(resEntityGet);
                      
                      data = setDTO(response_str);
                      onValidate(data);
                  }  catch (FWException fe){
                      throw fe;
                  } catch (UnknownHostException uhe) {
                      throw new FWException(uhe, StatusList.E_NETWORK);
                  } catch (SocketTimeoutException ste) {
                      if(isConnectionTimeout(ste)) {
                          throw new FWException(ste, StatusList.E_CONN_TIMEOUT);
                      }
                      throw new FWException(ste, StatusList.E_READ_TIMEOUT);
                  } catch(Exception e) {
                      throw new FWException(e, StatusList.E_CONN_TIMEOUT);
                  }
              }
         }

        } catch(FWException fe){
            // FWExceptions from getRoute, setDTO or onValidate keep their own status codes.
            throw fe;
        } catch (UnknownHostException uhe) {
            throw new FWException(uhe, StatusList.E_NETWORK);
        } catch (SocketTimeoutException ste) {
            if(isConnectionTimeout(ste)) {
                throw new FWException(ste, StatusList.E_CONN_TIMEOUT);
            }
            throw new FWException(ste, StatusList.E_READ_TIMEOUT);
        } catch(Exception e) {
            // Any other failure, including a ConnectTimeoutException from the POST branch, becomes
            // E_CONN_TIMEOUT.
            throw new FWException(e, StatusList.E_CONN_TIMEOUT);
        }
        FWUtil.timestamp(context, stampStart, params.getPrimitive(), "[ CNT-REQ DONE ]");
        // Returns the validated result, or null when no attempt was made.
        return data;
    }
    /**************************************************************************
     * 연결 타임아웃에 대한 예외 처리 - Connection Timeout Exception
     *
     * @param e   SocketTimeoutException
     * @return boolean
     * --------------------------------------------------------------------------*/
    public static boolean isConnectionTimeout(SocketTimeoutException e) {
        // Logs the message first so the chosen classification can be traced in the debug log.
        FWUtil.log(Log.DEBUG, "SocketTimeoutException", "["+e.getMessage()+"]");
        // True only when the message contains "Socket is not connected". Any other message, such
        // as "Read timed out", is classed by the callers as a read timeout.
        return e.getMessage().indexOf("Socket is not connected")!=-1;
    }

    /**************************************************************************
     * HTTPS 인증서 기본 검증 설정
     *
     * @throws Exception
     * --------------------------------------------------------------------------*/
    public static void trustHttpsCertificates() throws Exception {
        // Creates a TLS context with no custom key or trust managers.
        SSLContext sc = SSLContext.getInstance("TLS");
        // Null managers make SSLContext.init use the default managers of the installed providers,
        // so server certificates are still checked against the platform trust store.
        sc.init(null, null, new SecureRandom());
        // Changes only the default factory used by HttpsURLConnection, not the DefaultHttpClient
        // used by the request methods.
        HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
    }
}
