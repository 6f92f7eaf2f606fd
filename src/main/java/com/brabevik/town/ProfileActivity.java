/*
 * Shows one product's image and description, looked up by the title received in the NAME extra,
 * and returns RESULT_OK to the caller when its back button is pressed. onCreate opens a
 * DataBaseHelper only to read the image id and then closes it. showImageAndDescription then loads
 * the image from an asset named after that id and opens a second helper for the description.
 */
package com.brabevik.town;

import android.app.Activity;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class ProfileActivity extends Activity {
	
	DataBaseHelper db;
	ImageButton volver;
	TextView text,titleName;
	ImageView img,logo;
	String name,id;
	Typeface tf;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_view);
		
		
		String fontPath = "fonts/HelveticaNeueLTStd-MdCn.otf";
		tf = Typeface.createFromAsset(getAssets(), fontPath);
		
		volver=(ImageButton) findViewById(R.id.volver);
		titleName=(TextView) findViewById(R.id.titleName);
		titleName.setTypeface(tf);
		text=(TextView) findViewById(R.id.textView);
		text.setTypeface(tf);
		img = (ImageView)findViewById(R.id.imgview);
		logo=(ImageView) findViewById(R.id.logo);
		
		Intent ActivityIntent = getIntent();
		// Title chosen in MainActivity; both database lookups are keyed by it.
		name = ActivityIntent.getStringExtra("NAME");
		
		 db = new DataBaseHelper(this);
			
			
			//CREATE DATABASE
			try {
				
				db.createDataBase();

			} catch (IOException ioe) {

				throw new Error("Unable to create database");

			}

			//LOAD DATABASE
			try {

				db.openDataBase();

			}catch(SQLException sqle){

				throw sqle;

			}
			
			// id must be set before showImageAndDescription, which builds the asset file name from
			// it.
			id = db.getIdToShowImage(name);
			db.close();
			Log.e("NAME----------", name);
			
			showImageAndDescription();
		
		volver.setOnClickListener(new View.OnClickListener() {
			
			
		
			@Override
			public void onClick(View v) {
				//Went back to the List of products screen
				Intent i = new Intent();
			 	
				// RESULT_OK makes MainActivity reload its list when it opened this screen with
				// startActivityForResult.
				setResult(RESULT_OK, i);
				finish();
			}
		});
		
		logo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String url = "http://www.shop.example/?utm_source=mobile&utm_medium=link&utm_term=app&utm_campaign=shop+app";
				Uri uri = Uri.parse( url );
				Intent intent = new Intent(Intent.ACTION_VIEW,uri);
				startActivity(intent);
			
			}
		});
		
	}

	
	public void showImageAndDescription()
	 {
		 InputStream stream = null;
		try //try catch for I/O exception
			{
			    // Example: an id of 12 opens 12.png from assets. If that asset is missing, the
			    // IOException is printed and the image view keeps its layout image.
			    stream = this.getAssets().open(id+".png");
			    Bitmap bitmap = BitmapFactory.decodeStream(stream);
			    img.setImageBitmap(bitmap);
			    
			} catch (IOException e) 
			{
			    e.printStackTrace();
			}
			finally 
			{
				// stream stays null when open fails, so only a stream that was opened gets closed.
				if(stream != null)
			{
					try 
			{
			   stream.close();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}

			}
		}
		 
		 
	        // A separate helper is created and opened because onCreate has already closed db.
	        DataBaseHelper mDbHelper = new DataBaseHelper(this);
	        try 
	        {
	        	
	            mDbHelper.createDataBase();
	        }
	        catch (IOException ioe) 
	        {
	            throw new Error("Unable to create database");
	        }

	        try 
	        {

	            mDbHelper.openDataBase();

	        }
	        catch(SQLException sqle)
	        {

	            throw sqle;

	        }
	        String description = mDbHelper.getDescriptionFromName(name);
	        mDbHelper.close();
	        // The body text repeats the title before the description, as "Name: description".
	        text.setText(name+": "+description);
	        titleName.setText(name);
		
	}
}
