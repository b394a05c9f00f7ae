/*
 * Connects the Facebook Android SDK to native code through static methods that open and close
 * sessions, run Graph API requests, show request and feed dialogs, log app events and place
 * banner, interstitial and like-button views. Each result is cached in a static field or list and
 * reported through a JNI method, always posted to the UI thread of the activity that CYWUtil
 * returns. Getters such as GetFriendsData or GetAppRequestCount read what the matching Populate or
 * Get request last stored, so the request must complete before its getter gives current data. Most
 * methods assume that an active Session already exists, so a login through
 * OpenSessionWithAllowLoginUI, or a cached token, has to come first.
 */
package com.bradaza.cywjavalib;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.AppEventsLogger;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.facebook.widget.LikeView;
import com.facebook.widget.WebDialog;
import com.facebook.widget.WebDialog.OnCompleteListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.math.BigDecimal;
import java.math.MathContext;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * All state is static. Because the class is abstract and its constructor is private, the only
 * instance is the anonymous subclass that GetInstance creates, and it serves as the result
 * listener for background picture downloads.
 */
public abstract class RSFacebookManager implements ResultListner{
    private static boolean pageLiked = false;
    /**
     * Stays null until GetInstance first runs. Both picture methods pass this field as the task
     * listener, so GetInstance must be called before them or no result is delivered back here.
     */
    private static RSFacebookManager instance = null; 
    
    /**
     * Filled only by the PopulateUserDetails callback, and null until that request has succeeded
     * once.
     */
    public static String userName;
    public static String userFirstname;
    public static String userLastname;
    public static String userEmail;
    public static String userID;
    public static String userGender;
    
    /**
     * Each map holds the keys name, id, message, created_time and request_id. GetAllAppRequests
     * rebuilds the list, GetAppRequestCount reports its size and ClearOneGiftRequest searches it.
     */
    private static List<HashMap<String, String>> appRequests = null;

	/**
	 * SetPermissions appends to this list and nothing clears it. It stays null until the first
	 * non-empty SetPermissions call, and OpenSessionWithAllowLoginUI passes it as it stands.
	 */
	private  static List<String> permissions;
	/**
	 * friends and friendsName are parallel lists: each id and its name are added together, so
	 * index i of both lists describes the same friend.
	 */
	private  static List<String> friends;
	private  static List<String> friendsName;
	
	/**
	 * Page ids from the last GetUserPageLikes response; null until that request has succeeded
	 * once.
	 */
	private  static List<String> userLikedPages;
	/**
	 * Parallel name and id lists of the same length, rebuilt by PopulateNonPlayingFriendsDetails
	 * and read by index through the GetNonPlayingFriends methods.
	 */
	private  static List<String> nonPlayingFriendsName;
	private  static List<String> nonPlayingFriendsID;
	
	/*Facebook Interstitial Ad*/
	private static InterstitialAd interstitialAd;
	/**
	 * Set by InitializeFBInterstitial. ShowFBInterstitial does nothing unless this flag is true
	 * and _placementID is set.
	 */
	private static boolean interstitialAdInitialized = false;

	/* Facebook Banner Ad */
	private static boolean bannerAdLoaded = false;
	/**
	 * InitializeFBAdBanner creates adView, and layout is assigned only once an ad has loaded.
	 * bannerAdLoaded gates both showing and hiding, so neither acts on a banner that has not
	 * loaded.
	 */
	private static AdView adView;
	private static RelativeLayout.LayoutParams layout;
	
	/**
	 * likeViewLoaded records whether likeView and likeViewLayout have been built. HideFBLikeButton
	 * resets all three so that the next show builds them again.
	 */
	private static LikeView likeView;
	private static boolean likeViewLoaded = false;
	private static RelativeLayout.LayoutParams likeViewLayout;
	
	/**
	 * Placement id kept for ShowFBInterstitial, which builds a new interstitial from it on each
	 * call.
	 */
	private static String _placementID;
	private static String _hashedID;
	
	/* callback from facebook dialog */
	public static Request.Callback _callback = new Request.Callback() {
		// Only a request that came back without an error counts as published.
		public void onCompleted(Response response) { if (response.getError() == null) PublishedCallBack(); }
	};
	/**
	 * Completion listener for the feed dialog. The error argument is not inspected, so only a
	 * result bundle that carries a post_id counts as a published post.
	 */
	public static WebDialog.OnCompleteListener _onCompleteListener = new WebDialog.OnCompleteListener() {
		@Override
		public void onComplete(Bundle values, FacebookException error) {
			// A finished dialog with no result bundle ends here without any callback.
			if (values == null) {
				return;
			}
			if (values.containsKey("post_id")) {
				PublishedCallBack();
			}
		}
	};
	
	private RSFacebookManager() {
	}
	
	/**
	 * Synchronized, so concurrent first calls still create one instance. The anonymous subclass is
	 * what lets the abstract class be instantiated through its private constructor.
	 */
	public static synchronized RSFacebookManager GetInstance(){
	      if(instance == null){
	    	  instance = new RSFacebookManager(){};
	      }
	      
	      return instance;
	}

	   /**
	    * Every callback helper below follows this pattern: it casts the CYWUtil context to
	    * CYWActivity and posts the JNI call to the UI thread, so that context must be a
	    * CYWActivity. This one forwards the string that a picture download task returns.
	    */
	   private static void ImageCallBack(final String path){
			((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() { public void run() { nativeImageCallBack(path);}});
	   }
	   
	   /**
	    * Despite its parameter name, the value passed is a status text: "Request sent", "Request
	    * cancelled", "Network Error" or "gifted", depending on the dialog outcome.
	    */
	   static void GiftedCallBack(final String toID){
			((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() { public void run() { nativeGiftedCallBack(toID);}});
	   }
	   
	   /**
	    * Receives "invited", "Request cancelled" or "Network Error" from the request dialogs
	    * opened by Invite, SendRequestToSelectedFriends and the second dialog of the four-argument
	    * SendGiftRequest.
	    */
	   static void InvitedCallBack(final String invitedFriends){
			((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() { public void run() { nativeInvitedCallBack(invitedFriends);}});
	   }
	   
	   static void GetRequestCallBack(final String fromName,final String fromID, final String title,final String requestID){
			((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() { public void run() { nativeGetRequestCallBack(fromName, fromID, title, requestID);}});
	   }
	   
	   /**
	    * Fired when GetAllAppRequests finishes, and also when the response carries no graph
	    * object, so the native side is told even when nothing was read.
	    */
	   static void GotRequestsCallBack(){
			((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() { public void run() { nativeGotRequestsCallBack();}});
	   }
	   
	   static void GetRequestResponseCallBack(){
		   	((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() { public void run() { nativeGetRequestResponseCallBack();}});
	   }
	   
	   /**
	    * Reached from _callback after a successful feed POST and from _onCompleteListener when the
	    * feed dialog returns a post_id.
	    */
	   private static void PublishedCallBack(){
			((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() { public void run() { nativePublishedCallBack();}});
	   }
	   
	   /**
	    * Called from SessionStateChanged for an opened session, or for a closed or failed state
	    * while the current active session is still open.
	    */
	   private static void LogInSuccessCallBack(){
			((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() { public void run() { nativeLogInSuccessCallBack();}});
	   }

	   /**
	    * Runs after the CLOSED_LOGIN_FAILED branch has already cleared and unset the active
	    * session.
	    */
	   private static void LogInFailCallBack(){
		   	((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() { public void run() { nativeLogInFailCallBack();}});
	   }
	   
	   static void UserDetailsCallBack(){
		   	((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() { public void run() { nativeUserDetailsCallBack();}});
	   }
	   
	   /**
	    * Shared by PopulateFriendsDetails and PopulatePlayingFriendsDetails. Both fill the same
	    * lists, so the native side cannot tell which filter produced them.
	    */
	   static void FriendsCallBack(){
		   	((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() { public void run() { nativeFriendsCallBack();}});
	   }
	   
	   static void NonPlayingFriendsCallBack(){
		   	((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() { public void run() { nativeNonPlayingFriendsCallBack();}});
	   }
	   
	   /**
	    * Only ever called with a non-empty id; GetAppUserID sends no callback when the id is
	    * missing.
	    */
	   private static void AppUserIDCallBack(final String app_user_id){
		   	((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() { public void run() { nativeAppUserIDCallBack(app_user_id);}});
	   }
	   
	   static void GetUserLikesRequestCallBack(){
		   	((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() { public void run() { nativeGetUserLikesRequestCallBack();}});
	   }
	   
	   /**
	    * The four interstitial helpers are called from the listener that ShowFBInterstitial
	    * installs; the loaded callback fires just before the ad is shown.
	    */
	   static void InterstitialAdLoadedCallBack(){
		   	((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() { public void run() { nativeInterstitialAdLoadedCallBack();}});
	   }
	   
	   static void InterstitialAdClickedCallBack(){
		   	((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() { public void run() { nativeInterstitialAdClickedCallBack();}});
	   }
	   
	   static void InterstitialAdDismissedCallBack(){
		   	((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() { public void run() { nativeInterstitialAdDismissedCallBack();}});
	   }
	   
	   static void InterstitialAdFailedCallBack(){
		   	((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() { public void run() { nativeInterstitialAdFailedCallBack();}});
	   }
	   
	   /**
	    * The banner helpers are called from the AdView listener that InitializeFBAdBanner
	    * installs.
	    */
	   static void BannerAdLoadedCallBack(){
		   	((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() { public void run() { nativeBannerLoadedCallBack();}});
	   }
	   
	   static void BannerAdClickedCallBack(){
		   	((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() { public void run() { nativeBannerAdClickedCallBack();}});
	   }
	   
	   static void BannerAdFailedCallBack(){
		   	((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() { public void run() { nativeBannerAdFailedCallBack();}});
	   }
	   
	   /**
	    * The checks short-circuit, so the cached-token check runs only when no opened session
	    * exists, and that check itself calls openActiveSession.
	    */
	   public static boolean IsLoggedIn(){
			if (IsSessionActive()) {
				return true;
			} else if (IsCashedTokenLoaded()) {
				return true;
			} else {
				return false;
			}
	   }
	   
	   /**
	    * Reads only the static active session; it starts no request and shows no UI.
	    */
	   public static boolean IsSessionActive(){
			if (Session.getActiveSession() != null && Session.getActiveSession().isOpened()) {
				return true;
			} else {
				return false;
			}
	   }
	   
	   public static boolean IsCashedTokenLoaded(){
			// With allowLoginUI false, no login screen appears, so this call can only open a
			// session from a token that is already cached.
			Session.openActiveSession(CYWUtil.GetInstance().GetContext(), null, false, null);
			
			if(Session.getActiveSession() != null &&
			   Session.getActiveSession().getState() != SessionState.CREATED_TOKEN_LOADED){
				return true;
			}
			else{
				return false;
			}
	   }
	   
	   //call it TRUE if you want to show login UI. 
	   public static boolean OpenSessionWithAllowLoginUI(boolean allowLoginUI){
		   // The cast requires the CYWUtil context to be a CYWActivity, as it does in all the
		   // UI-thread posts in this class.
		   CYWActivity cont = ((CYWActivity)CYWUtil.GetInstance().GetContext());
		   // Returns true when the SDK handed back a session, whatever its state. The final
		   // outcome arrives later through SessionStateChanged, which turns it into a login
		   // success or failure callback.
		   return Session.openActiveSession(cont, allowLoginUI, permissions , new Session.StatusCallback() {
			  
			  @Override
			  public void call(Session session, SessionState state, Exception exception) {
				  SessionStateChanged(session, state, exception);
			  }
		  }) != null;
	   }
	   
	   /**
	    * Only OPENED, CLOSED and CLOSED_LOGIN_FAILED are acted on; every other state, including
	    * token updates from permission requests, is ignored. The CLOSED branch skips its check once
	    * CloseSession has cleared the active session; CLOSED_LOGIN_FAILED reads
	    * Session.getActiveSession(), so an active session must still be set when it runs.
	    */
	   public static void SessionStateChanged(Session session, SessionState state, Exception exception) {
	       switch (state) {
	       case OPENED: {
	    	   if (exception == null) { 
	    		   LogInSuccessCallBack(); 
	    	   }
	      }
	       break;

	       case CLOSED:
	       {
	    	   // The check reads the current active session, not the session argument, so a CLOSED
	    	   // event still reports success while some other session is open.
	    	   if(Session.getActiveSession() != null && Session.getActiveSession().isOpened()){
	    		   LogInSuccessCallBack();
	    	   }
	       }
	       break;

	       case CLOSED_LOGIN_FAILED: {
	    	   if(Session.getActiveSession().isOpened()){
	    		   LogInSuccessCallBack();
	    	   }
	    	   else{
	    		   // Token data is cleared first, then the session is closed and unset, so the
	    		   // next login starts from nothing instead of a stale cache.
	    		   Session.getActiveSession().closeAndClearTokenInformation();
	    		   Session.getActiveSession().close();
	    		   Session.setActiveSession(null);
	    		   LogInFailCallBack();
	    	   }
	        } 
	       break;
	      }
	   }
	   
	   /**
	    * Each call appends to the list, so duplicates are kept: calling SetPermissions({"email"})
	    * twice gives ["email", "email"]. An empty array leaves a null list null.
	    */
	   static public void SetPermissions(String[] piePermissions){
		   for (int i = 0; i < piePermissions.length; i++) {
			   if(permissions == null){
		    	  permissions = new ArrayList <String>();  
		      }
		      permissions.add(piePermissions[i]);
	       }
	   }
	   
	   /**
	    * Needs an active session; the lookup is an exact string match on the granted permission
	    * names.
	    */
	   public static boolean HasGranted(String strPermission){
		   return Session.getActiveSession().getPermissions().contains(strPermission);
	   }
	   
	   /**
	    * Needs an active session. setActiveSession(null) comes last because the two calls before
	    * it read the active session.
	    */
	   public static void CloseSession(){
		   Session.getActiveSession().closeAndClearTokenInformation();
		   Session.getActiveSession().close();
		   Session.setActiveSession(null);
	   }
	   
	   /**
	    * Keys and values pair up by index, so pieValues must hold at least as many entries as
	    * pieKey. Without an active session nothing is sent and no callback fires.
	    */
	   public static void PublishToFeedInBackground(final String[] pieKey, final String[] pieValues){
		   final Bundle _postParameter = new Bundle();
		   
		   // A repeated key keeps only its last value, as Bundle.putString overwrites.
		   for(int i=0;i< pieKey.length;i++){
			   _postParameter.putString(pieKey[i], pieValues[i]);
		   }
		   
		   List<String> PERMISSIONS = Arrays.asList("publish_actions");
		   if (Session.getActiveSession() != null){
			   // The permission request runs asynchronously. The post is queued only once it has
			   // granted the permission; if the user declines, nothing is posted.
			   if (!Session.getActiveSession().getPermissions().contains("publish_actions")){
				   Session.NewPermissionsRequest reauthRequest = new Session.NewPermissionsRequest(((CYWActivity)CYWUtil.GetInstance().GetContext()),PERMISSIONS);
				   reauthRequest.setCallback(new Session.StatusCallback() {
					   public void call(Session session, SessionState state, Exception exception) {
						   // The recursive call checks the permission again; since it is now
						   // granted, the second pass goes straight to the POST.
						   if ((exception == null) && (state == SessionState.OPENED_TOKEN_UPDATED)) PublishToFeedInBackground(pieKey, pieValues);
					   }
				   });
				   Session.getActiveSession().requestNewPublishPermissions(reauthRequest);
				   // Returning here stops the post from going out without publish_actions. The
				   // callback above sends it once the grant arrives.
				   return;
			   }
			   
				((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() {
					
					public void run() {
						// The request is built on the UI thread and the RequestAsyncTask sends it
						// in the background. _callback turns an error-free response into
						// PublishedCallBack.
						Request request = new Request(Session.getActiveSession(),"me/feed",_postParameter, HttpMethod.POST,_callback);
						RequestAsyncTask task = new RequestAsyncTask(request);
					    task.execute();
					}
				});
		   }
	   }
	   
	   /**
	    * Unlike PublishToFeedInBackground, no permission check is made: the feed dialog posts on
	    * the user's behalf, and completion is reported through _onCompleteListener.
	    */
	   public static void PublishToFeed(String[] pieKey, String[] pieValues){
		   final Bundle _postParameter = new Bundle();
		   
		   for(int i=0;i< pieKey.length;i++){
			   _postParameter.putString(pieKey[i], pieValues[i]);
		   }
		   
				((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() {

					public void run() {
						// Uses whatever session is active when the runnable runs on the UI thread.
						WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(CYWUtil.GetInstance().GetContext(),
								Session.getActiveSession(),
								_postParameter)).build();
						feedDialog.show();
						feedDialog.setOnCompleteListener(_onCompleteListener); 
					}
				});
	   }
	   
	   /**
	    * POSTs to the graph path productURL with one parameter, actionPostFix set to actionURL.
	    * Neither path sends a native callback, and nothing happens without an active session.
	    */
	   public static void RSPublishOpenGraphStory(final String productURL, final String actionPostFix ,final String actionURL) {
		   final Session fbActiveSession           = Session.getActiveSession();
		   final Bundle params = new Bundle();
		   
		   // The caller chooses the parameter name: for example, actionPostFix "product" yields
		   // the parameter product set to the actionURL value.
		   params.putString(actionPostFix, actionURL);
		   
		   if (fbActiveSession != null) {
			   if (!fbActiveSession.getPermissions().contains("publish_actions")) {
		   		   List<String> PERMISSIONS = Arrays.asList("publish_actions");
			       Session.NewPermissionsRequest reauthRequest = new Session.NewPermissionsRequest(((CYWActivity)CYWUtil.GetInstance().GetContext()), PERMISSIONS);
			       final Session.StatusCallback sessionStatusCallback = new Session.StatusCallback() {
				         @Override
				         public void call(Session session, SessionState state,
				         Exception exception) {
				             if ((exception == null) && (state == SessionState.OPENED_TOKEN_UPDATED)) {
				            	   // Posts with the session captured when the method started, not
				            	   // the session passed to this callback. The asynchronous result
				            	   // is not logged.
				            	   Request request = new Request(fbActiveSession, productURL, params, HttpMethod.POST);
			                       request.executeAsync();
				             }
				         }    
				     }; 
				     reauthRequest.setCallback(sessionStatusCallback);
				     fbActiveSession.requestNewPublishPermissions(reauthRequest);
			   } else {
				   Request request = new Request(fbActiveSession, productURL, params, HttpMethod.POST);
				   // executeAndWait blocks the calling thread until the server answers, and the
				   // outcome is only logged.
				   Response response = request.executeAndWait();
	               if (response.getError() != null) {
	            	   Log.v("facebook","Unable to publish story : " + response.getError());
	               } else { 
	            	   Log.v("facebook","Published open graph story to fb.");
	               }
			   }
		   }
	   }
	   
	   /**
	    * Same two paths as RSPublishOpenGraphStory, with a user message added and the story marked
	    * as explicitly shared.
	    */
	   public static void RSPublishOpenGraphStoryExplicit(final String productURL, final String actionPostFix ,final String actionURL, final String message) {
		   final Session fbActiveSession           = Session.getActiveSession();
		   final Bundle params = new Bundle();
		   
		   params.putString(actionPostFix, actionURL);
		   params.putString("message", message);
		   params.putBoolean("fb:explicitly_shared", true);

		   if (fbActiveSession != null) {
			   if (!fbActiveSession.getPermissions().contains("publish_actions")) {
		   		   List<String> PERMISSIONS = Arrays.asList("publish_actions");
			       Session.NewPermissionsRequest reauthRequest = new Session.NewPermissionsRequest(((CYWActivity)CYWUtil.GetInstance().GetContext()), PERMISSIONS);
			       final Session.StatusCallback sessionStatusCallback = new Session.StatusCallback() {
				         @Override
				         public void call(Session session, SessionState state,
				         Exception exception) {
				             if ((exception == null) && (state == SessionState.OPENED_TOKEN_UPDATED)) {
				            	   Request request = new Request(fbActiveSession, productURL, params, HttpMethod.POST);
			                       request.executeAsync();
				             }
				         }    
				     }; 
				     reauthRequest.setCallback(sessionStatusCallback);
				     fbActiveSession.requestNewPublishPermissions(reauthRequest);
			   } else {
				   Request request = new Request(fbActiveSession, productURL, params, HttpMethod.POST);
				   Response response = request.executeAndWait();
	               if (response.getError() != null) {
	            	   Log.v("facebook","Unable to publish story : " + response.getError());
	               } else { 
	            	   Log.v("facebook","Published open graph story to fb.");
	               }
			   }
		   }
	   }
	   
	   /**
	    * The /me request is issued on the UI thread. A null user leaves the previous values in
	    * place and fires no callback. Email and gender are null when the response lacks them.
	    */
	   public static void PopulateUserDetails()
	   {
		   ((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() {
				
				public void run() {
					// The request runs with the session that is active when this runnable runs on
					// the UI thread.
					Request request = Request.newMeRequest(Session.getActiveSession(), new Request.GraphUserCallback() {
			
			   			public void onCompleted(GraphUser user, Response response) {
			   				if(user != null){
			   					userFirstname = user.getFirstName();
			   			   		userLastname = user.getLastName();
			   			   		userName = user.getName();
			   			   		userID = user.getId();
			   			   		userEmail = (String) user.getProperty("email");
			   			   		userGender = (String) user.getProperty("gender");
			   			   		UserDetailsCallBack();
			   				}
			   			}
			        });
				    request.executeAsync();
				}
			 });
		   
	   }
	   
	   public static String GetUserName(){
		   return userName;
	   }
	   
	   /**
	    * Strips spaces from the cached id, so "12 34" becomes "1234". PopulateUserDetails must
	    * have filled userID first.
	    */
	   public static String GetUserID(){
		   return userID.replaceAll(" ", "");
	   }
	   
	   public static String GetEmail(){
		   return userEmail;
	   }
	   
	   public static String GetFirstName(){
		   return userFirstname;
	   }
	   
	   public static String GetLastName(){
		   return userLastname;
	   }
	   
	   public static String GetGender(){
		   return userGender;
	   }
	   
	   /**
	    * The lists are emptied as soon as the runnable runs, but they are filled only when the
	    * response arrives, so the getters return empty arrays in between.
	    */
	   public static void PopulateFriendsDetails(){

		    ((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() {
				
				public void run() {
					if(friends == null){
						friends = new ArrayList<String>();
					}
					else{
						friends.clear();
					}
					if(friendsName == null){
						friendsName = new ArrayList<String>();
					}
					else{
						friendsName.clear();
					}
					
					String str = "me/friends/";
					// The field list is added only on API level 8 and above; older devices request
					// the default friend fields.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
					{
						str += "?fields=picture,name,installed";
					}
					new Request(Session.getActiveSession(),str, null, HttpMethod.GET, new Request.Callback() {
					  	public void onCompleted(Response response) {
					  		// With no graph object the lists stay empty and FriendsCallBack is not
					  		// sent.
					  		GraphObject object = response.getGraphObject();
					  		if (object != null) {
					  			JSONObject graphResponse = response.getGraphObject().getInnerJSONObject();
					  			try {
					  				JSONArray friendsArray = graphResponse.getJSONArray("data");
					  				for(int i=0; i<friendsArray.length();i++)
					  				{
					  					JSONObject friend = (JSONObject) friendsArray.get(i);
					  					// Entries without an id are skipped. A friend with an id
					  					// but no name makes getString throw, which ends the loop,
					  					// keeps the friends read so far and sends no
					  					// FriendsCallBack.
					  					if(friend != null && friend.has("id"))
					  					{
					  						friends.add(friend.getString("id"));
					  						friendsName.add(friend.getString("name"));
					  					}
					  				}
					  				FriendsCallBack();
					  			} catch (JSONException e){
					  				Log.i("JSONException","JSONException");
					  			}
					  		}
					   }
				    }).executeAsync(); 
				}
			 });
		} 

	    /**
	     * Same request as PopulateFriendsDetails, but a friend is kept only when its installed
	     * flag is present and true.
	     */
	    public static void PopulatePlayingFriendsDetails(){
			
			((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() {
				
				public void run() {
					if(friends == null){
						friends = new ArrayList<String>();
					}
					else{
						friends.clear();
					}
					if(friendsName == null){
						friendsName = new ArrayList<String>();
					}
					else{
						friendsName.clear();
					}
					
					String str = "me/friends/";
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
					{
						str += "?fields=picture,name,installed";
					}
					new Request(Session.getActiveSession(),str, null, HttpMethod.GET, new Request.Callback() {
					  	public void onCompleted(Response response) {
					  		GraphObject object = response.getGraphObject();
					  		if (object != null) {
					  			JSONObject graphResponse = response.getGraphObject().getInnerJSONObject();
					  			try {
					  				JSONArray friendsArray = graphResponse.getJSONArray("data");
					  				for(int i=0; i<friendsArray.length();i++)
					  				{
					  					JSONObject friend = (JSONObject) friendsArray.get(i);
					  					if(friend != null && friend.has("id"))
					  					{
					  						// The flag is cast to Boolean, so entries whose
					  						// installed field is missing or false are dropped.
					  						if(friend.has("installed") && ((Boolean)friend.get("installed")))
					  						{
							  					friends.add(friend.getString("id"));
							  					friendsName.add(friend.getString("name"));
					  						}
					  					}
					  				}
					  				FriendsCallBack();
					  			} catch (JSONException e){
					  				Log.i("JSONException","JSONException");
					  			}
					  		}
					   }
				    }).executeAsync(); 
				}
			 });
		} 
	    
	    /**
	     * Returns a copy of the ids, so later list changes do not affect the array. A Populate
	     * method must have created the list first.
	     */
	    public static String[] GetFriendsData(){
			String[] friendList = new String[friends.size()];
			for (int i=0;i<friends.size();i++) {
				friendList[i] = friends.get(i);
			}
			return friendList;
		}
		
		public static String[] GetFriendsName(){
			String[] friendList = new String[friendsName.size()];
			for (int i=0;i<friendsName.size();i++) {
				friendList[i] = friendsName.get(i);
			}
			return friendList;
		}
		
		/**
		 * Counts ids; because ids and names are added in pairs, this equals the size of
		 * friendsName.
		 */
		public static int GetFriendsCount(){
			return friends.size();
		}
		
		public static void PopulateNonPlayingFriendsDetails(){
			
		    ((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() {
				
				// Unlike the other friend loaders, the lists are reset inside the response
				// callback, so their old contents stay readable until the response arrives.
				public void run() {
					String str = "me/friends/";
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
					{
						str += "?fields=picture,name,installed";
					}
					new Request(Session.getActiveSession(),str, null, HttpMethod.GET, new Request.Callback() {
					  	public void onCompleted(Response response) {
					  		
					  		if(nonPlayingFriendsName == null){
					  			nonPlayingFriendsName = new ArrayList<String>();
					  		}
					  		else{
					  			nonPlayingFriendsName.clear();
					  		} 
					  		if(nonPlayingFriendsID == null){
					  			nonPlayingFriendsID = new ArrayList<String>();
					  		}
					  		else{
					  			nonPlayingFriendsID.clear();
					  		} 
					  		// friends and friendsName are created when null but not cleared, so
					  		// the non-playing entries below are appended after whatever those
					  		// lists already hold.
					  		if(friends == null){
					  			friends = new ArrayList<String>();
					  		}
					  		if(friendsName == null){
					  			friendsName = new ArrayList<String>();
					  		}
					  		
					  		GraphObject object = response.getGraphObject();
					  		if (object != null) {
					  			JSONObject graphResponse = response.getGraphObject().getInnerJSONObject();
					  			try {
					  				JSONArray friendsArray = graphResponse.getJSONArray("data");
					  				for(int i=0; i<friendsArray.length();i++)
					  				{
					  					JSONObject friend = (JSONObject) friendsArray.get(i);
					  					if(friend != null && friend.has("id"))
					  					{
					  						// Only the absence of the installed key counts:
					  						// {"id":"2"} is added, while
					  						// {"id":"1","installed":false} is skipped, just like
					  						// an installed friend.
					  						if(!friend.has("installed"))
					  						{
					  							nonPlayingFriendsName.add(friend.getString("name"));
					  							nonPlayingFriendsID.add(friend.getString("id"));
					  							friendsName.add(friend.getString("name"));
												friends.add(friend.getString("id"));					  							
					  						}
					  					}
					  				}
					  				// Sent only after the whole array has parsed; a JSONException
					  				// skips it and leaves the lists partly filled.
					  				NonPlayingFriendsCallBack();
					  			} catch (JSONException e){
					  				Log.i("JSONException","JSONException");
					  			}
					  		}
					   }
				    }).executeAsync(); 
				}
			 });
		}
	    
		/**
		 * Valid indexes run from 0 to GetNonPlayingFriendsCount() - 1, and the list must exist, so
		 * PopulateNonPlayingFriendsDetails has to run first.
		 */
		public static String GetNonPlayingFriendsName(int i)
		{
			return nonPlayingFriendsName.get(i);
		}

		public static String GetNonPlayingFriendsID(int i)		{
			return nonPlayingFriendsID.get(i);
		}
		
		public static int GetNonPlayingFriendsCount()
		{
			return nonPlayingFriendsName.size();
		}
		
		/**
		 * Only delegates to LoadFriendsImageInBackground.
		 */
		public static void SaveFriendsProfilePicture(){
				LoadFriendsImageInBackground();
		}
		
		/**
		 * Starts one background task per cached friend id, asking for a 90x90 picture. Each result
		 * returns through onResultsSucceeded and then ImageCallBack, so one native call arrives
		 * per task.
		 */
		public static void LoadFriendsImageInBackground(){
			Iterator<String> it = friends.iterator();
			while (it.hasNext()) {
				PerformSelectorInBackground task = new PerformSelectorInBackground();
				task.setOnResultsListener(instance);
				String fbId = it.next();
				String imageURL ="https://graph.facebook.com/"+fbId+"/picture?width=90&height=90";
				task.execute(imageURL,fbId);
			}
		}

	/**
	 * The string the task reports is passed on to the native side as an image path.
	 */
	@Override
	   public void onResultsSucceeded(String result) { ImageCallBack(result); }
	   
	   /**
	    * Builds the URL from GetUserID, so PopulateUserDetails must have completed; the
	    * type=square query selects the square picture.
	    */
	   public static void SaveUserProfilePicture(){
			String fbId = GetUserID();
			PerformSelectorInBackground task = new PerformSelectorInBackground();
			task.setOnResultsListener(instance);
			String imageURL ="https://graph.facebook.com/"+fbId+"/picture?type=square";
			task.execute(imageURL,fbId);
	   }

	   
	   /**
	    * Joins the ids with commas, so {"1","2"} becomes "1,2", or "[1,2]" when IsAmazonApp is
	    * true. An empty array sends an empty "to" value.
	    */
	   public static void SendGiftRequest(String giftName, final String message, final String[] nonGiftableFriends){	
		   ((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() {
				
				public void run() {
					String friend = "";
					for(int i=0;i<nonGiftableFriends.length;i++){
						friend += nonGiftableFriends[i];
						if(i < nonGiftableFriends.length - 1){
							friend += ",";
						}
					}
					if(CYWUtil.IsAmazonApp()){
						friend = "["+friend+"]";
					}
					
					Bundle parameters = new Bundle();
					parameters.putString("to", friend);
					parameters.putString("message", message);
			      
					WebDialog requestsDialog = (
					        new WebDialog.RequestsDialogBuilder(CYWUtil.GetInstance().GetContext(),
					            Session.getActiveSession(),
					            parameters))
					            .setOnCompleteListener(new OnCompleteListener() {

					                @Override
					                public void onComplete(Bundle values,
					                    FacebookException error) {
					                    if (error != null) {
					                        if (error instanceof FacebookOperationCanceledException) {
					                        	GiftedCallBack("Request cancelled");
					                        } else {
					                            GiftedCallBack("Network Error");
					                        }
					                    } else {
					                        // A request id means the dialog sent the request; a
					                        // clean close without one is reported as cancelled.
					                        final String requestId = values.getString("request");
					                        if (requestId != null) {
					                        	GiftedCallBack("Request sent");
					                        } else {
					                        	GiftedCallBack("Request cancelled");
					                        }
					                    }   
					                }
					            })
					            .build();
					    requestsDialog.show();
				}
			});
	   }
	   
	   /**
	    * The giftable list is wrapped in brackets only when IsAmazonApp is true, but the
	    * non-giftable list is always wrapped. Both strings are expected to be comma-joined ids
	    * already.
	    */
	   public static void SendGiftRequest(String giftName, String message, String giftablefriends, String nonGiftablefriends){
		   final String giftableFriends = CYWUtil.IsAmazonApp() ? "["+giftablefriends+"]" : giftablefriends;
		   final String nonGiftableFriends = "["+nonGiftablefriends+"]";
		   ((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() {
				
				public void run() {
					Bundle params = new Bundle();
					params.putString("to", giftableFriends);
					params.putString("message", message);
					
					WebDialog requestsDialog = (
					        new WebDialog.RequestsDialogBuilder(CYWUtil.GetInstance().GetContext(),
					            Session.getActiveSession(),
					            params))
					            .setOnCompleteListener(new OnCompleteListener() {

					                @Override
					                public void onComplete(Bundle values,
					                    FacebookException error) {
					                    if (error != null) {
					                        if (error instanceof FacebookOperationCanceledException) {
					                        	GiftedCallBack("Request cancelled");
					                        } else {
					                        	GiftedCallBack("Network Error");
					                        }
					                    } else {
					                        // Without IsAmazonApp, a sent request produces two
					                        // callbacks, "Request sent" then "gifted", while a
					                        // missing request id produces none. With IsAmazonApp,
					                        // "gifted" is reported whatever the bundle holds.
					                        if(!CYWUtil.IsAmazonApp()){
					                        	 final String requestId = values.getString("request");
					                        	 if(requestId != null) {
					                        		 GiftedCallBack("Request sent");
									                 GiftedCallBack("gifted");
					                        	 }
					                        }
					                        else{
					                        	GiftedCallBack("gifted");
					                        }
					                        
					                        // invite the friends who cannot receive a gift
					                        Bundle defaultBundle = new Bundle();
					                        defaultBundle.putString("to", nonGiftableFriends);
					                        
					                        WebDialog dialog2 = (
					                                new WebDialog.RequestsDialogBuilder(CYWUtil.GetInstance().GetContext(),
					                                    Session.getActiveSession(),
					                                    defaultBundle))
					                                    .setOnCompleteListener(new OnCompleteListener() {

					                                        @Override
					                                        public void onComplete(Bundle values,
					                                            FacebookException error) {
					                                            if (error != null) {
					                                                if (error instanceof FacebookOperationCanceledException) {
					                                                	InvitedCallBack("Request cancelled");
					                                                } else {
					                                                	InvitedCallBack("Network Error");
					                                                }
					                                            } else {
					                                                final String requestId = values.getString("request");
					                                                // As in the first dialog, with IsAmazonApp the
					                                                // request id is not checked and "invited" is always
					                                                // reported.
					                                                if(!CYWUtil.IsAmazonApp()){
					                                                    if(requestId != null) {
					                                                    	InvitedCallBack("invited");
					                                                    } else {
					                                                    	InvitedCallBack("Request cancelled");
					                                                    }
					                                                }
					                                                else{
					                                                	InvitedCallBack("invited");
					                                                }
					                                            }   
					                                        }
					                                    })
					                                    .build();
					                        dialog2.show();
					                    }   
									}
					            })
					            .build();
					    requestsDialog.show();
				}
			});
	   }
	   
	   /**
	    * The list is created even without a session, so GetAppRequestCount returns 0 rather than
	    * failing. A failed request leaves the list as it was.
	    */
	   public static void GetAllAppRequests(){
		   if(appRequests == null){
			   appRequests = new ArrayList<HashMap<String, String>>();
		   }
		   if(IsSessionActive()){
			   ((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() {
					
					public void run() {
					   // A single request run through executeBatchAsync; the callback runs once
					   // its response arrives.
					   com.facebook.Request appRequestsRequest = com.facebook.Request.newGraphPathRequest(Session.getActiveSession(), "me/apprequests",
							   new com.facebook.Request.Callback() {
						   public void onCompleted(Response response) {
					            if (response.getGraphObject() == null) {
					            	GotRequestsCallBack();
					            	return;
					            }
					            JSONObject result = response.getGraphObject().getInnerJSONObject();
					            JSONArray requestsData = null;
					            
					            try {
					                requestsData = result.getJSONArray("data");
					                // The old list is cleared only after the data array has
					                // parsed, so a response without "data" keeps the previous
					                // entries.
					                appRequests.clear();
					                String message = "";
					                String requestID = "";
					                for (int i = 0; i < requestsData.length(); i++) {
					                    JSONObject requestInfo = requestsData.getJSONObject(i); 
					                    // Requests with an application object are kept only when
					                    // the application name is "test" and the message equals
					                    // the coin text exactly. Requests without one need an id,
					                    // a message, a from object and a created_time.
					                    if(requestInfo.has("application")){
					                    	JSONObject application = requestInfo.getJSONObject("application");
					                    	if(null != application && application.has("name") && requestInfo.has("message") && requestInfo.has("from") && requestInfo.has("created_time")){
					                    		if(application.getString("name").contentEquals("test")){
						                    		
						                    		if(requestInfo.has("message")){
						                    			message = requestInfo.getString("message");
						                    		}
													
						                    		if(requestInfo.has("id")){
						                    			requestID = requestInfo.getString("id");
						                    		}
													
						                    		// The stored message is always this literal, which
						                    		// is the text ClearOneGiftRequest later matches on.
						                    		if(message.contentEquals("I just sent you 1000 coins to help you on your way!"))
						                    		{
						                    			JSONObject from = requestInfo.getJSONObject("from");
									                	HashMap<String, String> dict = new  HashMap<String, String>();
									                	dict.put("name", from.getString("name"));
									                	dict.put("id", from.getString("id"));
									                	dict.put("message", "I just sent you 1000 coins to help you on your way!");
									                		
									                	dict.put("created_time", requestInfo.getString("created_time"));
									                	dict.put("request_id", requestID);
						                    			appRequests.add(dict);
						                    		}
					                    		}
					                    	}
					                    	
					                    }else if(requestInfo.has("message")){
		                    				if( requestInfo.has("id") && requestInfo.has("message") && requestInfo.has("from") && requestInfo.has("created_time")){
	                    						JSONObject from = requestInfo.getJSONObject("from");
							                	HashMap<String, String> dict = new  HashMap<String, String>();
							                	dict.put("name", from.getString("name"));
							                	dict.put("id", from.getString("id"));
							                	dict.put("message", requestInfo.getString("message"));
							                		
							                	dict.put("created_time", requestInfo.getString("created_time"));
							                	dict.put("request_id", requestInfo.getString("id"));
	                    						appRequests.add(dict);
		                    				}
					                    }
					                }
					            } catch (JSONException e) { }
					            
					            GotRequestsCallBack();
						   }
					    });
						   com.facebook.Request.executeBatchAsync(appRequestsRequest);
					}
			   });
		   }
	   }
	   
	   /**
	    * Returns 0 before GetAllAppRequests has created the list.
	    */
	   public static int GetAppRequestCount(){
		   return (appRequests!=null?appRequests.size():0); 
	   }
	   
	   /**
	    * Addresses every id in friends, so a friend list must be loaded first: ["1","2","3"]
	    * becomes "1,2,3". The message sent is fixed text, and the arguments are not used.
	    */
	   public static void SendRequestForGift(String giftName, String message){
		   String invitedFriends = "";
		   for(int i=0;i<friends.size();i++){
			   String fid = friends.get(i);
			   invitedFriends += fid;
			   if(i+1 < friends.size()){
				   invitedFriends+=","; 
			   }
		   }
		   
		   if(CYWUtil.IsAmazonApp()){
			   invitedFriends = "["+invitedFriends+"]";
		   }
		   final String inv = invitedFriends;
		   ((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() {
				
				public void run() {

					Bundle params = new Bundle();
					params.putString("message", "I would like you to send me some Coins");
					params.putString("to", inv);
					params.putString("data", "{\"badge_of_awesomeness\":\"Ask for Coins\",\"social_karma\":\"Send Coins to players\"}");

					WebDialog requestsDialog = (
					        new WebDialog.RequestsDialogBuilder(CYWUtil.GetInstance().GetContext(),
					            Session.getActiveSession(),
					            params))
					            .setOnCompleteListener(new OnCompleteListener() {

					                @Override
					                public void onComplete(Bundle values,
					                    FacebookException error) {
					                    if (error != null) {
					                        if (error instanceof FacebookOperationCanceledException) {
					                        	GiftedCallBack("Request cancelled");
					                        } else {
					                        	GiftedCallBack("Network Error");
					                        }
					                    } else {
					                        final String requestId = values.getString("request");
					                        // With IsAmazonApp, an error-free completion sends no
					                        // callback at all.
					                        if(!CYWUtil.IsAmazonApp())
					                        {
					                        	if (requestId != null) {
					                        		GiftedCallBack("Request sent");
					                        	} else {
					                        		GiftedCallBack("Request cancelled");
					                        	}
					                        }
					                    }   
					                }
					            })
					            .build();
					requestsDialog.show();
				}
			});
	   }
	   
	   /**
	    * Deletes on the server each cached request whose message is the coin text and whose sender
	    * name matches, one DELETE per match. The local list is left unchanged and the delete
	    * results are ignored.
	    */
	   public static void ClearOneGiftRequest(String name){
		   if(IsSessionActive()){
				// Needs GetAllAppRequests to have created the list, and every entry holds message
				// and name, so neither contentEquals call sees a null.
				Iterator<HashMap<String, String>> it = appRequests.iterator();
				String msgString="";
				while (it.hasNext()) {
					HashMap<String, String> item = it.next();
					msgString = item.get("message");
					String nameString = item.get("name");
					boolean isRequiredGiftType = msgString.contentEquals("I just sent you 1000 coins to help you on your way!");
					boolean isFindName= nameString.contentEquals(name);
					if(isRequiredGiftType && isFindName)
					{
						String requestID = item.get("request_id");
						final String path = "/"+requestID;
						((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() {
							public void run() {
							   com.facebook.Request deleteRequest = com.facebook.Request.newDeleteObjectRequest(Session.getActiveSession(),path,
					                   new com.facebook.Request.Callback() {
					                 
					                 @Override
					                 public void onCompleted(com.facebook.Response response) {
					                 }
					             });
						     deleteRequest.executeAsync();
							}
					   });
					}
				}
			}
	   }
	   
	   /**
	    * invitedFriends goes into "to" unchanged, so the caller supplies the exact format,
	    * including any brackets.
	    */
	   public static void Invite(final String invitedFriends){
		   ((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() {
				
				public void run() {
					Bundle params = new Bundle();
					params.putString("to", invitedFriends);
					
					WebDialog requestsDialog = (	
					        new WebDialog.RequestsDialogBuilder(CYWUtil.GetInstance().GetContext(),
					            Session.getActiveSession(),
					            params))
					            .setOnCompleteListener(new OnCompleteListener() {

					                @Override
					                public void onComplete(Bundle values,
					                    FacebookException error) {
					                    if (error != null) {
					                        if (error instanceof FacebookOperationCanceledException) {
					                        	InvitedCallBack("Request cancelled");
					                        } else {
					                        	InvitedCallBack("Network Error");
					                        }
					                    } else {
					                        final String requestId = values.getString("request");
					                        // With IsAmazonApp, success is assumed and the request
					                        // id is not checked.
					                        if(!CYWUtil.IsAmazonApp())
					                        {
						                        if (requestId != null) {
						                        	InvitedCallBack("invited");
						                        } else {
						                        	InvitedCallBack("Request cancelled");
						                        }
					                        }
					                        else{
					                        	InvitedCallBack("invited");
					                        }
					                    }   
					                }
					            })
					            .build();
					requestsDialog.show();
				}
			});
	   }
	   
	   /**
	    * Joins the ids with commas and, unlike SendGiftRequest, never adds brackets, even when
	    * IsAmazonApp is true.
	    */
	   public static void SendRequestToSelectedFriends(final String message, String[] friendlist){
		   String invitedFriends = "";
		   for(int i=0;i<friendlist.length;i++){
			   String fid = friendlist[i];
			   invitedFriends += fid;
			   if(i < friendlist.length - 1){
			   	invitedFriends += ",";
			   }
		   }
		   
		   final String friendlist1 = invitedFriends;
		   
		   ((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() {
				
				public void run() {

					Bundle params = new Bundle();
					params.putString("message", message);
					params.putString("to", friendlist1);
					
					WebDialog requestsDialog = (
					        new WebDialog.RequestsDialogBuilder(CYWUtil.GetInstance().GetContext(),
					            Session.getActiveSession(),
					            params))
					            .setOnCompleteListener(new OnCompleteListener() {

					                @Override
					                public void onComplete(Bundle values,
					                    FacebookException error) {
					                    if (error != null) {
					                        if (error instanceof FacebookOperationCanceledException) {
					                        	InvitedCallBack("Request cancelled");
					                        } else {
					                        	InvitedCallBack("Network Error");
					                        }
					                    } else {
					                        final String requestId = values.getString("request");
					                        if(!CYWUtil.IsAmazonApp())
					                        {
						                        if (requestId != null) {
						                        	InvitedCallBack("invited");
						                        } else {
						                        	InvitedCallBack("Request cancelled");
						                        }
					                        }
					                        else{
					                        	InvitedCallBack("invited");
					                        }
					                    }   
					                }
					            })
					            .build();
					requestsDialog.show();
				}
			});
	   }
	   
	   public static void dialogCompleteWithUrl(URL url) {
	   }
	   
	public static boolean IsPageLiked(){
		return pageLiked;
	}
	
	/**
	 * Returns false until GetUserPageLikes has built the list. After that it is an exact id match
	 * against the last response.
	 */
	public static boolean GetUserLikeStatusOfPage(String _pageID){
		if(userLikedPages == null){
	    	return false;
	    }
		return userLikedPages.contains(_pageID);
	}
	
	/**
	 * The first call after a hide builds the view and its layout. Later calls reuse them, so a new
	 * url or position is ignored until HideFBLikeButton runs, and the button shows only once.
	 */
	public static void ShowFBLikeButton(final String url, final int posX, final int posY) {
	    ((Activity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() {
			
	    	public void run() {
				if(!likeViewLoaded) {
					likeViewLoaded = true;
		            likeView = new LikeView(CYWUtil.GetInstance().GetContext());
		            likeView.setObjectId(url);
		            likeView.setAuxiliaryViewPosition(LikeView.AuxiliaryViewPosition.INLINE);
		            likeView.setLikeViewStyle(LikeView.Style.BOX_COUNT);
		            likeView.setHorizontalAlignment(LikeView.HorizontalAlignment.CENTER);
		            
		            Display mDisplay = ((android.app.Activity)CYWUtil.GetInstance().GetContext()).getWindowManager().getDefaultDisplay();
		            int orgY = 0;
		            Point outSize = new Point();
		            // Display.getSize exists from API 13; older devices fall back to getWidth and
		            // getHeight.
		            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
		                mDisplay.getSize(outSize);
		            } else {
		                outSize.x = mDisplay.getWidth();
		                outSize.y = mDisplay.getHeight(); 
		            } 
		            orgY = outSize.y;
		            // With the view centred horizontally, a width of twice posX puts its centre at
		            // posX: posX 160 gives width 320, centred at x 160.
		            int w = posX * 2;
		            // posY is measured up from the bottom of the screen. On a 1280-pixel-high
		            // display, posY 200 gives a top padding of 1080 inside a view that fills the
		            // screen height.
		            int y_pos = orgY - posY;
		            
		            likeViewLayout = new RelativeLayout.LayoutParams(w,orgY);
		            likeView.setPadding(0, y_pos, 0, 0);
				}
				// Adds the view only when it is not attached, so repeated calls never add it
				// twice.
				if(likeView.getParent() == null) {
					((android.app.Activity)CYWUtil.GetInstance().GetContext()).addContentView(likeView, likeViewLayout);
				}
			 }
	    });
	}
	
	 /**
	  * Removes the view and drops the reference, so the next ShowFBLikeButton builds a new one
	  * from its own url and position.
	  */
	 public static void HideFBLikeButton(){
		 ((Activity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() {
				
				public void run() {
					if(likeViewLoaded) {
						if(likeView != null) {
						    ViewGroup parentViewGroup = (ViewGroup) likeView.getParent();
						    if (parentViewGroup != null) {
						        parentViewGroup.removeView(likeView);
						    }
						}
						likeView = null;
						likeViewLoaded = false; 
					}
				}
		 });
	}
	
	/**
	 * The list is reset inside the response callback; a failed request leaves it as it was.
	 * GetUserLikesRequestCallBack fires even after a JSONException or a failed request.
	 */
	public static void GetUserPageLikes(){
		if(IsSessionActive()){
			((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() {
				
				public void run() {
					 com.facebook.Request likesRequest = com.facebook.Request.newGraphPathRequest(Session.getActiveSession(), "/me/likes", new com.facebook.Request.Callback() {
						   
						 public void onCompleted(com.facebook.Response response) {
				            if (response.getGraphObject() == null) {
				            	GetUserLikesRequestCallBack();
				            	return;
				            }
				            JSONObject result = response.getGraphObject().getInnerJSONObject();
				            JSONArray likesData = null;
				            try {
				                likesData = result.getJSONArray("data");
				                if(userLikedPages == null){
				                	userLikedPages = new ArrayList<String>();
				                }
				                else{
				                	userLikedPages.clear();
				                }
				                for (int i = 0; i < likesData.length(); i++) {
				                    JSONObject pageInfo = likesData.getJSONObject(i);
				                	// A page without an id makes getString throw, which stops the
				                	// loop and leaves a partial list.
				                	userLikedPages.add(pageInfo.getString("id"));
				                }
				            } catch (JSONException e) { }
				            
				            GetUserLikesRequestCallBack();
						   }
					    });
					 likesRequest.executeAsync();
				}
			 });
		}
	}
	
	/**
	 * File.delete returns false when the file is missing or cannot be removed; that case is only
	 * logged.
	 */
	public static void RemoveImage(String path){
		   File file = new File(path);
		   boolean deleted = file.delete();
		   if(!deleted)
		   {
			   Log.v("deleted",path + " file not deleted");
		   }
	}
	
	public static void GetAppUserID(){
	    // Runs without a session. executeAndWait blocks the calling thread, and the callback has
	    // finished before it returns.
	    Request request = Request.newCustomAudienceThirdPartyIdRequest(null, CYWUtil.GetInstance().GetContext(), new Request.Callback(){
	        @Override
	        public void onCompleted(Response response) {
	            String app_user_id = null;
	            GraphObject graphObject = response.getGraphObject();
	            if (graphObject != null) {
	                app_user_id = (String)graphObject.getProperty("custom_audience_third_party_id");
	            }
	            // A null or empty id ends here with no callback.
	            if (app_user_id == null || app_user_id.length() == 0) {
	            } else {
	                AppUserIDCallBack(app_user_id);
	            }
	        }
	    });
	    request.executeAndWait() ;
	}
	
	public static void   FbLogPurchase(final double purchaseAmount, final String currency, final String parameters){
		((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() {
			
			public void run() {
				// A new logger is created on each call with the CYWUtil context.
				AppEventsLogger logger = AppEventsLogger.newLogger(CYWUtil.GetInstance().GetContext());
				Bundle _postParameter = new Bundle();
				// DECIMAL64 rounds to 16 significant digits, so a price of 0.99, stored as a
				// double slightly below 0.99, becomes 0.9900000000000000.
				BigDecimal bPA = new BigDecimal(purchaseAmount, MathContext.DECIMAL64);
			    _postParameter.putString("pack", parameters);
				// Currency.getInstance needs an ISO 4217 code such as "USD" and throws
				// IllegalArgumentException otherwise. The caller's parameters string travels under
				// the key "pack".
				logger.logPurchase(bPA, Currency.getInstance(currency), _postParameter);
			}
		});
	}
	
	public static void  FbLogEvent( final String[] pieKey, final String[] pieValues ,final String appEventName , final double valueToSum) {
		((CYWActivity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() {

			public void run() {
				AppEventsLogger logger = AppEventsLogger.newLogger(CYWUtil.GetInstance().GetContext());
				Bundle _postParameter = new Bundle();

				// Keys and values pair up by index, as in PublishToFeedInBackground, so pieValues
				// must be at least as long as pieKey.
				for(int i=0;i< pieKey.length;i++){
					_postParameter.putString(pieKey[i], pieValues[i]);
				}

				logger.logEvent(appEventName, valueToSum, _postParameter);
			}
		});
	}

	 /*  Facebook Banner Ad */
	 public static void InitializeFBAdBanner(final String adId, final String fbHashID){
		 ((Activity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() {
				 
				 // Each call builds and loads a new 320x50 AdView. The banner is not shown here;
				 // ShowFBBanner adds it once the load has succeeded.
				 public void run() {
						 adView = new AdView(CYWUtil.GetInstance().GetContext(), adId, com.facebook.ads.AdSize.BANNER_320_50);
						 
						 adView.setAdListener(new com.facebook.ads.AdListener() {
				            
				             public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
				                 // A failed load clears the flag, so ShowFBBanner and HideFBBanner
				                 // both do nothing until a later load succeeds.
				                 bannerAdLoaded = false;
				                 BannerAdFailedCallBack();
				             }

				             public void onAdLoaded(com.facebook.ads.Ad ad) {
				                     bannerAdLoaded = true;
				                     // The layout is made full width with content height only once
				                     // an ad has loaded, and ShowFBBanner relies on it being set
				                     // by then.
				                     layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				            	     BannerAdLoadedCallBack();
				             }

				             public void onAdClicked(com.facebook.ads.Ad arg0) {
				            	 BannerAdClickedCallBack();
				             }
				         });
				         adView.loadAd();
				 }
			 });
	 }
	 
	 /**
	  * A banner that already shows stays as it is.
	  */
	 public static void ShowFBBanner(final boolean isAdPositionTop){
			((Activity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() {
				 public void run() {
					 // The flag is checked first, so adView is dereferenced only after a load has
					 // succeeded; the parent check stops it being added twice.
					 if(bannerAdLoaded && adView.getParent() == null){
						 ((Activity)CYWUtil.GetInstance().GetContext()).addContentView(adView,layout);
					 }
				 }
			 });
	 }
	 
	 /**
	  * Detaches the banner but keeps adView and the loaded flag, so ShowFBBanner can attach it
	  * again without a new load.
	  */
	 public static void HideFBBanner(){
		 ((Activity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() {
			 
			 public void run() {
				 if(bannerAdLoaded){
					 if(adView != null) {
						    ViewGroup parentViewGroup = (ViewGroup) adView.getParent();
						    if (parentViewGroup != null) {
						        parentViewGroup.removeView(adView);
						    }
					}
				 }
			 }
		 });
	 }

	 /**
	  * Stores only the placement and sets the flag. No ad is requested until ShowFBInterstitial
	  * runs.
	  */
	 public static void InitializeFBInterstitial(final String placementID, final String fbHashID){
         ((Activity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() {
	              public void run() {
					  _placementID = placementID;
                      _hashedID = fbHashID;
                      Log.d("facebook", "InitializeFBInterstitial : " + _placementID);
                      interstitialAdInitialized = true;
                  }
          });
	 }
	 
	 /**
	  * Each call creates and loads a new interstitial. It is shown as soon as it loads, so showing
	  * waits on the network and nothing appears if the load fails.
	  */
	 public static void ShowFBInterstitial(){
		 ((Activity)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() {
			 public void run() {
                    if (interstitialAdInitialized && _placementID != null) {
                        interstitialAd = new InterstitialAd(CYWUtil.GetInstance().GetContext(), _placementID);

                        interstitialAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {

                            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
                                InterstitialAdFailedCallBack();
                            }

                            public void onAdLoaded(com.facebook.ads.Ad ad) {
                                Log.d("facebook", "onAdLoaded");
                                InterstitialAdLoadedCallBack();
                                Log.d("facebook", "onAdLoaded display");
                                // Showing happens inside onAdLoaded, after the loaded callback has
                                // been posted, so the native side learns of the load before the ad
                                // appears.
                                interstitialAd.show();
                            }

                            public void onAdClicked(com.facebook.ads.Ad arg0) {
                                InterstitialAdClickedCallBack();
                            }

                            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                            }

                            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                                InterstitialAdDismissedCallBack();
                            }
                        });
                        interstitialAd.loadAd();
                    }
			 }
		 });
	 }

	/* Accessors for the runnables RSFacebookBannerLoader and RSFacebookInterstitialLoader */
	static void SetBannerLayout(RelativeLayout.LayoutParams value) { layout = value; }
	/**
	 * Package-private, so other classes in this package share the same static banner and
	 * interstitial state that the methods above use.
	 */
	static void SetAdView(AdView value) { adView = value; }
	static AdView GetAdView() { return adView; }
	static void SetBannerAdLoaded(boolean value) { bannerAdLoaded = value; }
	static String GetPlacementID() { return _placementID; }
	static boolean IsInterstitialAdInitialized() { return interstitialAdInitialized; }
	static void SetInterstitialAd(InterstitialAd value) { interstitialAd = value; }
	static InterstitialAd GetInterstitialAd() { return interstitialAd; }

	/**
	 * JNI entry points. Each one is called only from its matching helper above, and always on the
	 * UI thread.
	 */
	public static native void nativeImageCallBack(String path);
	/**
	 * The string received here is a status text from GiftedCallBack, not a user id.
	 */
	public static native void nativeGiftedCallBack(String userID);
	public static native void nativeInvitedCallBack(String invitedFriends);
	public static native void nativeGetRequestCallBack(String from, String fromID, String message, String requestID);
	public static native void nativeGotRequestsCallBack();
	public static native void nativeGetRequestResponseCallBack();
	public static native void nativePublishedCallBack();
	public static native void nativeLogInSuccessCallBack();
	public static native void nativeLogInFailCallBack();
	public static native void nativeUserDetailsCallBack();
	public static native void nativeFriendsCallBack();
	public static native void nativeNonPlayingFriendsCallBack();
	public static native void nativeAppUserIDCallBack(String app_user_id);
	public static native void nativeGetUserLikesRequestCallBack();
	public static native void nativeInterstitialAdLoadedCallBack();
	public static native void nativeInterstitialAdClickedCallBack();
	public static native void nativeInterstitialAdDismissedCallBack();
	public static native void nativeInterstitialAdFailedCallBack();
	public static native void nativeBannerLoadedCallBack();
	public static native void nativeBannerAdClickedCallBack();
	public static native void nativeBannerAdFailedCallBack();

	}
