/*
 * Shows a web page in a view sized to the whole display, on top of the activity, and removes it
 * again when the page navigates to a URL containing "webViewCall". LoadViewWith sets the active
 * flags in MiscManager and builds the view on the UI thread. It installs a fresh SupportTicketView
 * as the WebViewClient and adds a global layout listener that calls CheckHeightDifference, which
 * shrinks the view while the soft keyboard covers the screen. All state is static (webView, URL,
 * listener, mLastHeightDifference), so the class tracks one view at a time. DestroyView clears the
 * flags, unregisters the listener and destroys that view.
 */
package com.cysanix.larrykingbingo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bradaza.cywjavalib.CYWUtil;

@SuppressLint({"SetJavaScriptEnabled", "DefaultLocale", "JavascriptInterface"})
public class SupportTicketView extends WebViewClient
{
	// The one shared view: LoadViewWith assigns it on the UI thread, DestroyView sets it to null,
	// and CheckHeightDifference reads it on every layout pass.
	static WebView webView;
	static String URL;
	
	// The last gap between root height and visible frame height. Layout params change only when
	// the gap differs from this value, so repeated layout passes with the same gap trigger no
	// extra requestLayout.
	private static int mLastHeightDifference = 0;
	// Kept so DestroyView can unregister the same listener instance that LoadViewWith added.
	static ViewTreeObserver.OnGlobalLayoutListener listener = null ;

	
	public static void DestroyView()
	{
   		// The flags are cleared at once on the calling thread, before the posted UI teardown runs.
   		MiscManager.WebViewActive(false);
   		MiscManager.SupportTicketActive(false);

		((LarryKingBingo)CYWUtil.GetInstance().GetContext()).runOnUiThread(new Runnable() {

				@SuppressLint("NewApi")
				@Override
				public void run() 
				{
					InputMethodManager imm = (InputMethodManager) LarryKingBingo.this_class.getSystemService(Context.INPUT_METHOD_SERVICE);
			        if (imm.isAcceptingText()) 
			        {
		        		imm.hideSoftInputFromWindow(LarryKingBingo.this_class.getCurrentFocus().getWindowToken(), 0);            
			        }

					if (webView != null) 
					{
						// removeOnGlobalLayoutListener exists from API 16; older releases only
						// have removeGlobalOnLayoutListener.
						if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) 
				 		{
				 			// Unregistered before the view is torn down, so no later layout pass
				 			// calls CheckHeightDifference after webView is set to null below.
				 			webView.getViewTreeObserver().removeOnGlobalLayoutListener (listener) ;
				 		} 
				 		else 
				 		{
				 			webView.getViewTreeObserver().removeGlobalOnLayoutListener (listener) ;
				 		}
						
						webView.setBackgroundColor(Color.TRANSPARENT);
						webView.stopLoading();
						webView.removeAllViews();
						webView.clearCache(true);
						webView.destroyDrawingCache();
						((ViewGroup) webView.getParent()).removeView(webView);
						webView.destroy();
						webView = null;
					}
				}
				
			});
	}
	
	// Any URL without "webViewCall" returns true, so the WebView does not load it itself. A URL
	// containing it closes the ticket view and returns false.
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) 
	{
		boolean returnValue = true;

		if (url.contains("webViewCall"))
		{
			DestroyView();
			MiscManager.SupportTicketClosed();
			returnValue = false ;
		}
	
		return returnValue;
	}
	
	// The URL and the active flags are set on the calling thread. The view is built later, in the
	// posted Runnable.
	public static void LoadViewWith(String urlString) 
	{
		URL = urlString;

        MiscManager.WebViewActive(true);
        MiscManager.SupportTicketActive(true);

		LarryKingBingo.this_class.runOnUiThread(new Runnable() {
			
			@SuppressLint("NewApi")
			@Override
			public void run() 
			{
				
				Display mDisplay = LarryKingBingo.this_class.getWindowManager().getDefaultDisplay() ;					
				Point p = new Point() ;
				
				// Display.getSize exists from API 13; older releases read width and height
				// separately.
				if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) 
				{
					mDisplay.getSize(p);
				}
				else
				{
					p.x = mDisplay.getWidth() ;
					p.y = mDisplay.getHeight() ;
				}
					
				int width = p.x ;
				int height = p.y ;
				
				webView = new WebView(LarryKingBingo.this_class);
				WebSettings webSettings = webView.getSettings();
				webSettings.setJavaScriptEnabled(true);
				
				// This new instance serves as the WebViewClient and, on API 17 and later, as the
				// page's "JSInterface" object.
				SupportTicketView webviewClient = new SupportTicketView();
				// Before API 17 page script could reach any public method of the object by reflection.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
				{
					webView.addJavascriptInterface(webviewClient, "JSInterface");
				}
				
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) 
				{
					webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				}
				
				webView.requestFocus();
				webView.setWebViewClient(webviewClient);
				webView.setFocusable(true);
				webView.requestFocus(View.FOCUS_DOWN);
				
				// Sized in pixels to the full display. CheckHeightDifference later changes only
				// the height.
				RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(width, height);					
				LarryKingBingo.this_class.addContentView(webView, relativeLayoutParams);
				
				// Resize the web view when the soft keyboard shows or hides
				listener = new ViewTreeObserver.OnGlobalLayoutListener() 
				{
					
					public void onGlobalLayout() 
					{
						CheckHeightDifference();
					}
				};
	
				// The listener is added after loadUrl is started; every global layout of the view
				// tree then runs the height check.
				webView.loadUrl(URL);
				webView.getViewTreeObserver().addOnGlobalLayoutListener(listener) ;
			}
		});
	}

	// Example: root height 1920 and visible frame 1000 tall give a gap of 920, which is more than
	// 640 (a third), so the height becomes 1000. When the gap falls back, for example to 75, the
	// height is restored to 1920. Each branch writes only when the gap changed.
	static void CheckHeightDifference()
	{
		Rect r = new Rect();
        webView.getWindowVisibleDisplayFrame(r);
        
        int screenHeight = webView.getRootView().getHeight();
        int heightDifference = screenHeight - (r.bottom - r.top);
        
        // A gap of more than a third of the root height is taken as the soft keyboard being shown.
        if(heightDifference > (screenHeight/3))
        {
        	if(heightDifference != mLastHeightDifference)
        	{
        		android.widget.FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) webView.getLayoutParams();
				lp.height = screenHeight - heightDifference ;
				webView.requestLayout();
				
				mLastHeightDifference = heightDifference;
        	}
        }
        else
        {
            if(heightDifference != mLastHeightDifference)
            {
            	android.widget.FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) webView.getLayoutParams();
				lp.height = screenHeight ;
				webView.requestLayout();
				
				mLastHeightDifference = heightDifference;
        	}
		}
	}
}
