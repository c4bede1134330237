/*
 * Share dialog with two tappable layouts, one for sharing a link and one for sharing the app file.
 * Each tap is forwarded to the host activity's ShareListener. The host must implement
 * ShareListener, because onAttach casts it; onCreateView then wires both layouts to this
 * fragment's onClick.
 */
package com.syvolia.tanasobandam;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class MyDialog extends DialogFragment implements View.OnClickListener {

	ShareListener listener;
	RelativeLayout linkButton,fileButton;
	public interface ShareListener{
		public void shareLink();
		public void shareFile();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host that does not implement ShareListener fails here with a ClassCastException.
		listener = (ShareListener)activity;
	}
	
	@Override
	public void onClick(View v) {
		// The ids are checked separately; a view matching neither does nothing.
		if(v.getId() == R.id.action_link){
			listener.shareLink();
		}
		if(v.getId() == R.id.action_file){
			listener.shareFile();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.mydialog, null);
		getDialog().setTitle("به اشتراک گذاری برنامه");
		
		fileButton= (RelativeLayout)rootView.findViewById(R.id.action_file);
		linkButton= (RelativeLayout)rootView.findViewById(R.id.action_link);
		fileButton.setOnClickListener(this);
		linkButton.setOnClickListener(this);
		return rootView;
	}
}
