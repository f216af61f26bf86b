/*
 * Shows one of four terms pages in a WebView. The page is chosen by a tab index that is given to
 * the constructor and kept across recreation through the saved state. The WebView runs JavaScript,
 * offers zoom controls and, through WebClient, opens followed links inside itself.
 */
package net.fennovik.youke.ui.more.views;

import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.fennovik.youke.R;

public class AppInfoTabDetailFragment extends Fragment {
	
	/**
	 * Only 0 to 3 select a page; any other value leaves the URL empty.
	 */
	private int tab;
	
	/**
	 * Used when the system recreates the fragment; tab then starts at 0 until onCreateView reads
	 * the saved value.
	 */
	public AppInfoTabDetailFragment() {
	}

	public AppInfoTabDetailFragment(int tab) {
		this.tab = tab;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A page that the system recreates gets its tab back from the state saved below.
		if (savedInstanceState != null) tab = savedInstanceState.getInt("tab");
		View view = inflater.inflate(R.layout.appinfo_detail_fragment, container, false);
		
		viewContent(view);
		return view;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("tab", tab);
	}
	
	private void viewContent(View view) {
		String url = "";
				
	 
	    // The checks are independent, but at most one of them can match a given value.
	    if(tab == 0){
	    	url = "https://app.service.example/app/term/_1000.iwf?accessTermsType=G00101";
	    }if(tab == 1){
	    	url = "https://app.service.example/app/term/_1000.iwf?accessTermsType=G00102";
	    }if(tab == 2){
	    	url = "https://app.service.example/app/term/_1000.iwf?accessTermsType=G00103";
	    }if(tab == 3){
	    	url = "https://app.service.example/app/term/_1000.iwf?accessTermsType=G00104";
	    }
		
		WebView content = (WebView) view.findViewById(R.id.content);
		content.setVisibility(View.VISIBLE);
		content.setWebViewClient(new WebClient());
        WebSettings set= content.getSettings();
        set.setJavaScriptEnabled(true);
        set.setBuiltInZoomControls(true);
        content.loadUrl(url);
	}
        
    static class WebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the link in the same view and returning true keeps navigation inside this
            // WebView instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // cancel stops the load that hit the certificate error.
            handler.cancel();
        }
    }
    
    
    @Override
    public void onStart() {
    	super.onStart();
    }
    
    @Override
    public void onStop() {
    	super.onStop();
    }
}
