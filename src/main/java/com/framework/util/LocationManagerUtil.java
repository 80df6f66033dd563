package com.framework.util;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * All state is static, so each new instance replaces the manager, provider and listener that the
 * static methods use. The static methods need an instance created first, or locManager is null.
 */
public class LocationManagerUtil {
	
	  static LocationManager locManager;
	  static GpsStatus.Listener gpsListener;
	  static GpsStatus gps;
	  static Location myLocation = null;
	  static LocationListener listener;
	  static Geocoder geoCoder;
	  static String provider;
	  public static final String LAT = "lat";
	  public static final String LNG  = "lng";

	 
	  
	 /**
	  * GPS 위치 업데이트를 등록하고 마지막으로 알려진 위치를 저장합니다.
	  * 
	  * @param activity
	  */
	 public LocationManagerUtil(Activity activity){
		 
		   locManager = (LocationManager)activity.getSystemService(Context.LOCATION_SERVICE);
		   Criteria criteria = new Criteria();
		   criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		   criteria.setPowerRequirement(Criteria.POWER_LOW);
		   criteria.setAltitudeRequired(false);
		   criteria.setBearingRequired(false);
		   criteria.setSpeedRequired(false);
		   criteria.setCostAllowed(true);
		   
		   // Null when no enabled provider meets the criteria.
		   provider = locManager.getBestProvider(criteria, true);
		   
		   listener = new LocationListener() {

			public void onLocationChanged(Location location) {
				myLocation = location;
			}

			@Override
			public void onProviderDisabled(String provider) {
				
			}

			@Override
			public void onProviderEnabled(String provider) {
				
			}

			@Override
			public void onStatusChanged(String provider, int status,
					Bundle extras) {
				
			}};
		   
 		  // Updates always come from GPS, whichever provider was chosen above. With time and
 		  // distance both 0, every fix replaces myLocation.
 		  locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, listener);
		  // Seeds myLocation so getLocation has a value before the first GPS fix. It can still be
		  // null, as it is when no provider was chosen.
		  myLocation = provider == null ? null : locManager.getLastKnownLocation(provider);

	 }
	  

	 /**
	  * location으로 부터 gps 좌표를 가져옵니다.
	  * 
	  * @param activity
	  * @return
	  */
	 public static Map<String,String> getLocation(Activity activity) {

		 // With no location yet, both coordinates stay 0 and are returned as "0.0".
		 double latPoint = 0;
		 double lngPoint = 0;
		 
		 
		 if(myLocation != null){
			 latPoint = myLocation.getLatitude();
			 lngPoint = myLocation.getLongitude();
			 // The cache is refreshed after reading, so this call returns the earlier value. Only a
			 // newer last-known location replaces it.
			 Location last = provider == null ? null : locManager.getLastKnownLocation(provider);
			 if (last != null && last.getTime() > myLocation.getTime())
				 myLocation = last;
		 }

		  Map<String,String> map = new HashMap<String,String>();
		  map.put(LAT, latPoint+"");
		  map.put(LNG, lngPoint+"");
		  
		  return map;
	 }
	 
	 
	 /**
	  * 할당한 locationManager 이용 후에 remove 해줍니다.
	  * 
	  */
	 public static void removeLocationManager(){
		 locManager.removeUpdates(listener);
	 }
	 
	 
	 /**
	  * getAddress
	  * @param act
	  * @return address
	  */
	 public static String getAddress(Activity act){
		  Map<String,String> map = getLocation(act);
		  // When no location is known these parse to 0.0, and that is still passed to the
		  // geocoder.
		  Double lat = Double.valueOf(map.get(LAT));
		  Double lng = Double.valueOf(map.get(LNG));
		  
		  return getAddress(act, lat, lng);
	 }
	 
	 /**
	  * 좌표를 이용하여 현재 위치의 정보를 가져옵니다. 예를들어 ~~시 ~~로 등 
	  * @param act
	  * @param lat
	  * @param lng
	  * @return
	  */
	 public static String getAddress(Activity act, Double lat, Double lng) {
		   
	    String address = null;
 
	    try {
	       Geocoder gc = new Geocoder(act, Locale.getDefault());
	       List<Address> addresses= gc.getFromLocation(lat,lng,1);
	       StringBuilder sb = new StringBuilder();
	       if(addresses != null){
	    	   if (addresses.size() > 0) {
	               Address address2 = addresses.get(0);
	               // A missing part is appended as the text "null", because StringBuilder writes
	               // null Strings that way.
	               sb.append(address2.getLocality()).append(" ");
	               sb.append(address2.getThoroughfare()).append(" ");
	               sb.append(address2.getFeatureName());
	    	   }
	       }
	       // An empty string means no address was found. Null is returned only if the lookup
	       // threw.
	       address = sb.toString();
	    } catch (Exception e) {
	       e.printStackTrace();
	    }
	 
	    return address; // 예를들어 ~~시 ~~읍~~동~~번지 이런식의 스트링
	}
	 
	 /**
	  * 주소를 이용하여 좌표를 가져옵니다. 
	  * @param activity
	  * @param address
	  * @return
	  */
	 public static Map<String,String> getAddress(Activity activity,String address){
		 
		  // Always uses the Korean locale, unlike the reverse lookup above, which uses the default
		  // locale.
		  Geocoder mGeoCoder = new Geocoder(activity.getApplicationContext(), Locale.KOREA);
		  double latPoint = 0;
		  double lngPoint = 0;
		  try {
		   List<Address> addrs = mGeoCoder.getFromLocationName(address, 1);
		   Log.d("xxxxxxxxxxxxx", addrs.size()+"  "); 
		   for(Address a : addrs) {
		    Log.d("xxxxxxxxxxxxx", "  "+a.getLatitude() + "  " + a.getLongitude()+a.getCountryName());
		   }

		   // No match and an IOException both give 0,0, so callers cannot tell a failed lookup
		   // from the real coordinate 0,0.
		   if(addrs.size()>0)
		   {
		    latPoint = (addrs.get(0)).getLatitude();
		    lngPoint = (addrs.get(0)).getLongitude();
		   }
		  } catch (IOException e) {
		   e.printStackTrace();
		   latPoint = 0;
		   lngPoint = 0;
		  }
	  
		  Map<String,String> map = new HashMap<String,String>();
		  map.put(LAT, latPoint+"");
		  map.put(LNG, lngPoint+"");
		  
		  return map;
	}
}
