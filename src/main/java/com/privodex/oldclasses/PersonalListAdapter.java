/*
 * Lists department staff, each row showing a photo, designation and name, phone, email, extension
 * and fax. getView inflates a fresh row for every position, hides each contact field that is
 * empty, and routes photos through ImageLoader or a default drawable. Taps on phone and email come
 * back to this adapter as the shared click listener, which logs a Flurry event and then opens the
 * dialer or a mail composer. load_image is a separate helper that caches a downloaded picture on
 * disk under a given file name and decodes it.
 */
package com.privodex.oldclasses;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.project.globalconfig.ApiConstant;
import com.project.newcastleappp.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class PersonalListAdapter  extends ArrayAdapter<PersonalListItem> implements View.OnClickListener {

	ArrayList<PersonalListItem> items;
	public ImageLoader imageLoader;
	Bitmap myBitmap;
	Activity activity;
	TextView  phone;
	String TAG="PersonalListAdapter";
	public PersonalListAdapter(Context context,Activity a, int textViewResourceId,ArrayList<PersonalListItem> data)
	{
		super(context, textViewResourceId, data);

		items=data;
		activity = a;
		imageLoader=new ImageLoader(activity.getApplicationContext());

	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// convertView is not reused; each call inflates a new deptpersonaldetail row.
		View v = vi.inflate(R.layout.deptpersonaldetail, null);

		PersonalListItem current = items.get(position);	

		ImageView image = (ImageView) v.findViewById(R.id.image);
		TextView name = (TextView) v.findViewById(R.id.kids_name);
		phone = (TextView) v.findViewById(R.id.kids_age);
		TextView extension = (TextView) v.findViewById(R.id.extention);
		TextView faxno = (TextView) v.findViewById(R.id.fax);

		// The adapter itself is the listener, and onClick tells phone and email apart by view id.
		phone.setOnClickListener(this);

		TextView email = (TextView) v.findViewById(R.id.kids_comment);
		email.setOnClickListener(this);

		// An empty image string selects the bundled person drawable; any other value goes to
		// ImageLoader together with the activity.
		if(!"".equals(current.getImage()))
		{
            String imagenameurl = current.getImage();
            int xx = imagenameurl.lastIndexOf("/");
            imagenameurl.substring(xx+1);
            image.setTag(imagenameurl);
		    imageLoader.DisplayImage(current.getImage(), activity, image);
		}
		else
		{			
			image.setImageDrawable(getContext().getResources().getDrawable(R.drawable.person));
		}

		// Designation and name share one line, separated by a space.
		name.setText(current.getDesignation()+" "+current.getName());
		phone.setText(current.getPhone());
		email.setText(current.getEmail());
		extension.setText("Extension: "+current.getExtension());
		faxno.setText("Fax: "+current.getFaxno());

		// Each contact field is hidden with GONE when its value is "", so a row with no fax takes
		// no space for it.
		if(current.getPhone().equals(""))
		{
			phone.setVisibility(View.GONE);
		}

		if(current.getEmail().equals(""))
		{
			email.setVisibility(View.GONE);
		}

		if(current.getExtension().equals(""))
		{
			extension.setVisibility(View.GONE);
		}

		if(current.getFaxno().equals(""))
		{
			faxno.setVisibility(View.GONE);
		}

		return v;
	}

	public Bitmap load_image(String deptlogo,String name){

		// Pictures are kept in a fixed folder in app-private storage; mkdir creates only this last
		// folder level.
		File Imagedirectory = new File("/data/data/com.project.newcastleappp/databases/MyPDimages");
		if(!Imagedirectory.exists())
			Imagedirectory.mkdir();

		File file = new File(Imagedirectory.getPath()+"/"+name);

		// A file already on disk is decoded directly, with no network request.
		if (file.exists())
		{

			try
			{
				FileInputStream fileinputstream = new FileInputStream(file);
				myBitmap = BitmapFactory.decodeStream(fileinputstream);
				fileinputstream.close();
			} 
			catch (Exception ex) 
			{
				ex.printStackTrace();
			}
			return myBitmap;
		}
		else
		{
			try
			{
				URL url = new URL(deptlogo);
				HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

				InputStream inputStream = urlConnection.getInputStream();

				FileOutputStream fileOutput = new FileOutputStream(file);

				int downloadedSize = 0;

				byte[] buffer = new byte[1024];
				int bufferLength = 0; //used to store a temporary size of the buffer

				// Data is copied in 1024-byte chunks, and read() returning -1 at end of stream
				// ends the loop.
				while ( (bufferLength = inputStream.read(buffer)) > 0 ) 
				{
					fileOutput.write(buffer, 0, bufferLength);
					downloadedSize += bufferLength;
				}                         
				fileOutput.close();
				inputStream.close();
			}
			catch (Exception e)
			{              
				// A failed download deletes the partial file, so the next call goes to the network
				// again. The decode below then cannot open the file and yields null.
				file.delete();
			}

			try
			{
				FileInputStream fileinputstream = new FileInputStream(file);
				myBitmap = BitmapFactory.decodeStream(fileinputstream);
				fileinputstream.close();
			} 
			catch (Exception e) 
			{
				myBitmap = null;
			}

			return myBitmap;
		}
	}

	@Override
	public void onClick(View v)
	{
		// Phone taps log "CallActivity" with the number and the department name taken from
		// ApiConstant.dept_detail at index 1.
		if(v.getId() == R.id.kids_age)
		{
			TextView  tv = (TextView) v;
			String phoneno = tv.getText().toString();
			HashMap<String,String> hm=new HashMap<String,String>();
			hm.put("Phone",phoneno);
			hm.put("Department",ApiConstant.dept_detail.get(1));
			
			if(ApiConstant.FLURRY_CODE!=null)
				FlurryAgent.logEvent("CallActivity",hm);
			
			if (phoneno.length() != 0) 
			{
				// ACTION_DIAL opens the dialer with the number filled in and leaves placing the
				// call to the user.
				Intent sIntent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + phoneno));
				getContext().startActivity(sIntent);
			}
			else 
			{				
				// An empty number only makes the view unclickable, so it stops reacting to taps.
				tv.setClickable(false);
			}
		}
		
		if(v.getId() == R.id.kids_comment)
		{
			TextView  tv = (TextView) v;
			String emailid = tv.getText().toString();
			HashMap<String,String> hm=new HashMap<String,String>();
			hm.put("EmailId",emailid);
			hm.put("Department",ApiConstant.dept_detail.get(1));
			FlurryAgent.logEvent("EmailActivity",hm);
			if (emailid.length() != 0) 
			{
				// EXTRA_EMAIL takes a String[], so the address goes in as a one-element array;
				// subject and body start empty.
				Intent i = new Intent(Intent.ACTION_SEND);  
				i.setType("text/plain");
				i.putExtra(Intent.EXTRA_EMAIL, new String[]{emailid});  
				i.putExtra(Intent.EXTRA_SUBJECT, "");  
				i.putExtra(Intent.EXTRA_TEXT, "");    
				try 
				{  
					Intent.createChooser(i, "Send mail...");  
					getContext().startActivity(i);  
				}   
				catch (ActivityNotFoundException ex) 
				{  
					ex.printStackTrace();
				} 				
			}
			else 
			{				
				tv.setClickable(false);			
			}
		}
	}
}
