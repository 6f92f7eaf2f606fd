/*
 * Shows the product titles from the local database as a sorted list grouped by first letter, with
 * three filter buttons (all, alert, check) and a search box, and opens ProfileActivity for a
 * tapped title. Every load path clears the shared array, refills it from a DataBaseHelper query,
 * sorts it and installs a new CustomAdapter over that same list, so the adapter always reads array
 * directly. Item clicks use the tapped position as an index into array, so array must stay in the
 * order the adapter shows. The database is created and opened in onCreate before any query and
 * closed again in onDestroy.
 */
package com.brabevik.town;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.parse.ParseAnalytics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainActivity extends Activity {

	/**
	 * Opened in onCreate and shared by every query below, including the adapter's per-row type
	 * lookup.
	 */
	DataBaseHelper db;
	ListView listView;
	ImageButton clear,todos,alertas,buenos;
	ImageView logo;

	List<Product> products;
	
	TextView text1,text2,text3;
	
	Typeface tf;
	
	EditText searchBox;
	
	/**
	 * Sorted titles currently listed. The adapter holds this same list object, so clear() and
	 * add() here change both what it displays and what a click position resolves to.
	 */
	ArrayList<String> array;
	SideSelector sideBar;
	/**
	 * Results of the last query per source; only their titles are copied into array.
	 */
	List<Product> allTitles,alertTitles,checkTitles,searchResults;
	
	CustomAdapter adapter;
	 /**
	  * Request codes checked in onActivityResult; in this class only Buenos_Select is passed to
	  * startActivityForResult.
	  */
	 public static final int Todos_Select=1;
	 public static final int Alertas_Select=2;
	 public static final int Buenos_Select=3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Records the app open with Parse analytics, using the launching intent.
		ParseAnalytics.trackAppOpened(getIntent());

		//setting Typeface
		String fontPath = "fonts/HelveticaNeueLTStd-MdCn.otf";
		// The same asset font is applied to the header texts, the search box and every list row.
		tf = Typeface.createFromAsset(getAssets(), fontPath);
		
		
		//Initializing variables
		text1=(TextView) findViewById(R.id.text1);
		text2=(TextView) findViewById(R.id.text2);
		text3=(TextView) findViewById(R.id.text3);
		
		text1.setTypeface(tf);
		text2.setTypeface(tf);
		text3.setTypeface(tf);
		
		logo=(ImageView) findViewById(R.id.logo);
		clear=(ImageButton) findViewById(R.id.cross);
		searchBox=(EditText) findViewById(R.id.searchBox);
		searchBox.setTypeface(tf);
		
		
		
		todos=(ImageButton) findViewById(R.id.first);
		alertas=(ImageButton) findViewById(R.id.second);
		buenos=(ImageButton) findViewById(R.id.third);
		
		listView = (ListView) findViewById(R.id.listView);
		array=new ArrayList<String>();
		
		
		
		//Init Database
		db = new DataBaseHelper(this);

		
		
		//CREATE DATABASE
		try {
			
			// createDataBase must succeed before openDataBase. An IOException is turned into an
			// Error, which is not caught here, so the activity cannot start without its database.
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


		// array was created just above, so this is always true in onCreate; it fills the list with
		// every title before the first adapter is built.
		if(array.isEmpty())
		{
			allTitles=db.getAllTitle();
			for (int i = 0; i < allTitles.size(); i++) 
			{

				String name = allTitles.get(i).getTitle();
			
				array.add(name);				

				// Sets the initial button state to the all filter selected.
				todos.setImageResource(R.drawable.m_selected);
				alertas.setImageResource(R.drawable.yellow_normal);
				buenos.setImageResource(R.drawable.green_normal);
			}
			// Sorting matters because getView compares each row with the one above it to decide
			// where a letter header goes, and that only groups titles when the list is sorted.
			Collections.sort(array);
		}

		adapter = new CustomAdapter(this, array);
		listView.setAdapter(adapter);

			logo.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					
					// Opens the shop site in whatever app handles ACTION_VIEW for this URL.
					String url = "http://www.shop.example/?utm_source=mobile&utm_medium=link&utm_term=app&utm_campaign=shop+app";
					Uri uri = Uri.parse( url );
					Intent intent = new Intent(Intent.ACTION_VIEW,uri);
					startActivity(intent);
				
				}
			});
		
		clear.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				// Emptying the box triggers the TextWatcher below, which reruns the search with an
				// empty string and rebuilds the list.
				searchBox.setText("");
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) 
			{


				Intent i = new Intent();
				i.setClass(MainActivity.this,ProfileActivity.class);


				// position indexes array because the adapter serves that same list. The title is
				// the key ProfileActivity uses for its lookups.
				String val = array.get(position);
				i.putExtra("NAME", val);


				startActivity(i);

			}

		});

		// The side bar is given the list here and is given it again in the search watcher after
		// each new adapter is set.
		sideBar=(SideSelector)findViewById(R.id.sideBar);
		sideBar.setListView(listView);

		
		todos.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				// Swaps the three button images so only the pressed filter looks selected.
				todos.setImageResource(R.drawable.m_selected);
				alertas.setImageResource(R.drawable.yellow_normal);
				buenos.setImageResource(R.drawable.green_normal);
				// Clearing the box runs the search watcher first, which fills array with search
				// results; the clear() below discards them before this filter's titles are loaded.
				searchBox.setText("");
				
				array.clear();
				allTitles=db.getAllTitle();
				for (int i = 0; i < allTitles.size(); i++) 
				{

					String name = allTitles.get(i).getTitle();

					array.add(name);				


				}
				Collections.sort(array);

				// The old adapter is notified before it is replaced; the new adapter set next is
				// what the list then shows.
				adapter.notifyDataSetChanged();
				adapter = new CustomAdapter(MainActivity.this, array);
				listView.setAdapter(adapter);
				// The click listener is registered again; like the first one, it reads the title
				// from array at the tapped position.
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapter, View view, int position, long id) 
					{


						Intent i = new Intent();
						i.setClass(MainActivity.this,ProfileActivity.class);


						String val = array.get(position);
						i.putExtra("NAME", val);


						startActivity(i);

					}

				});
			}
		});




		alertas.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				
				todos.setImageResource(R.drawable.m_normal);
				alertas.setImageResource(R.drawable.yellow_selected);
				buenos.setImageResource(R.drawable.green_normal);
	
				searchBox.setText("");

				array.clear();
				// Alert filter: titles come from getTitleForAlert and are sorted the same way.
				alertTitles=db.getTitleForAlert();

				for (int i = 0; i < alertTitles.size(); i++) 
				{


					String name = alertTitles.get(i).getTitle();

					array.add(name);				


				}
				Collections.sort(array);

				adapter.notifyDataSetChanged();
				adapter = new CustomAdapter(MainActivity.this, array);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapter, View view, int position, long id) 
					{


						Intent i = new Intent();
						i.setClass(MainActivity.this,ProfileActivity.class);


						String val = array.get(position);
						i.putExtra("NAME", val);


						startActivity(i);

					}

				});


			}
		});
		
		buenos.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				
				todos.setImageResource(R.drawable.m_normal);
				alertas.setImageResource(R.drawable.yellow_normal);
				buenos.setImageResource(R.drawable.green_selected);
				
				searchBox.setText("");


				array.clear();
				// Unlike the other two buttons, this one notifies the old adapter right after
				// clearing and before the check titles are loaded.
				adapter.notifyDataSetChanged();
				checkTitles=db.getTitleForCheck();

				for (int i = 0; i < checkTitles.size(); i++) 
				{


					String name = checkTitles.get(i).getTitle();

					array.add(name);				


				}
				Collections.sort(array);

				adapter = new CustomAdapter(MainActivity.this, array);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapter, View view, int position, long id) 
					{

						Intent i = new Intent();
						i.setClass(MainActivity.this,ProfileActivity.class);


						String val = array.get(position);
						i.putExtra("NAME", val);

						// Opened for a result, so returning with RESULT_OK (ProfileActivity's back
						// button) reloads the check list in onActivityResult.
						startActivityForResult(i,Buenos_Select);

					}

				});
				
			}
		});

	
		
		
		
		
		searchBox.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			
				// Each text change replaces the list with the results for the whole current text,
				// not just the changed part.
				array.clear();
				
				String search=searchBox.getText().toString();
				// The raw box text is passed in, so clearing the box shows whatever
				// getTitleForSearch returns for an empty string.
				searchResults=db.getTitleForSearch(search);
			
			
				
				for (int i = 0; i < searchResults.size(); i++) 
				{

					String name = searchResults.get(i).getTitle();

					array.add(name);				


				}
				db.close();
				Collections.sort(array);

				adapter = new CustomAdapter(MainActivity.this, array);
				listView.setAdapter(adapter);
				 sideBar.setListView(listView);
				
				
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapter, View view, int position, long id) 
					{


						Intent i = new Intent();
						i.setClass(MainActivity.this,ProfileActivity.class);


						String val = array.get(position);
						i.putExtra("NAME", val);


						startActivity(i);

					}

				});
				// The side bar is hidden when the search matches nothing and shown again as soon
				// as it matches a title.
				if(array.isEmpty())
				{
					sideBar.setVisibility(View.GONE);
				}
				else
				{
					sideBar.setVisibility(View.VISIBLE);
				}
					

				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				
			}
			
			
			@Override
			public void afterTextChanged(Editable s) {
				
				
			}
		});
		
		
		
		
		

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// requestCode selects the list to reload. RESULT_OK comes from ProfileActivity's back
		// button, and any other result leaves the list untouched.
		switch(requestCode) 
		{
		// Because of the fall-through, a RESULT_OK for code 1 runs all three reloads in turn, so
		// array ends with the check titles; code 2 runs the last two.
		case (Todos_Select) : 
		{
			if (resultCode == Activity.RESULT_OK) 
			{  
				
				searchBox.setText("");
				
				array.clear();
				allTitles=db.getAllTitle();
				for (int i = 0; i < allTitles.size(); i++) 
				{

					String name = allTitles.get(i).getTitle();
					array.add(name);				

				
				}
				Collections.sort(array);

				adapter.notifyDataSetChanged();
				adapter = new CustomAdapter(MainActivity.this, array);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapter, View view, int position, long id) 
					{


						Intent i = new Intent();
						i.setClass(MainActivity.this,ProfileActivity.class);


						String val = array.get(position);
						i.putExtra("NAME", val);


						startActivity(i);

					}

				});
			}
			// falls through
			}
		
		case (Alertas_Select) : 
		{
			if (resultCode == Activity.RESULT_OK) 
			{  
				
				searchBox.setText("");
				
				array.clear();
				alertTitles=db.getTitleForAlert();

				for (int i = 0; i < alertTitles.size(); i++) 
				{


					String name = alertTitles.get(i).getTitle();

					array.add(name);				


				}
				Collections.sort(array);

				adapter.notifyDataSetChanged();
				adapter = new CustomAdapter(MainActivity.this, array);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapter, View view, int position, long id) 
					{


						Intent i = new Intent();
						i.setClass(MainActivity.this,ProfileActivity.class);


						String val = array.get(position);
						i.putExtra("NAME", val);


						startActivity(i);

					}

				});
			}
			// falls through
			}
		case (Buenos_Select) : 
		{
			if (resultCode == Activity.RESULT_OK) 
			{  
				
				searchBox.setText("");
				
				array.clear();
				
				adapter.notifyDataSetChanged();
				checkTitles=db.getTitleForCheck();

				for (int i = 0; i < checkTitles.size(); i++) 
				{


					String name = checkTitles.get(i).getTitle();

					array.add(name);				


				}
				Collections.sort(array);

				adapter = new CustomAdapter(MainActivity.this, array);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapter, View view, int position, long id) 
					{

						Intent i = new Intent();
						i.setClass(MainActivity.this,ProfileActivity.class);


						String val = array.get(position);
						i.putExtra("NAME", val);

						// Opening the profile for a result again keeps the cycle going: each
						// return with RESULT_OK reloads the check list.
						startActivityForResult(i,Buenos_Select);

					}

				});
			}
			break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the helper opened in onCreate.
		db.close();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	/**
	 * super.onBackPressed finishes this activity, and the splash screen is then started as a new
	 * activity.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		 Intent intent=new Intent();
	        intent.setClass(this,SplashScreenActivity.class);
	        startActivity(intent);
	    
	}
	/**
	 * Adapter over a list of title strings. It inflates one row per call, shows a letter header on
	 * the first row of each initial, alternates dark and light backgrounds and picks an icon from
	 * the title's type in the database. It reads the outer activity's tf and db fields, so it
	 * works only as an inner class of MainActivity.
	 */
	public class CustomAdapter extends BaseAdapter implements SectionIndexer
	{
		Context context;
		ImageView imageview,image;
		/**
		 * The same list object that was passed in, MainActivity's array, not a copy.
		 */
		ArrayList<String> data;
		LayoutInflater inflater;
		ArrayList<String> type1;




		public CustomAdapter(Context ctx, ArrayList<String> titles) {
			context = ctx;
			data = titles;

		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; the click handlers rely on the position instead.
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// A new row is inflated on every call and convertView is not reused, so each row
			// starts with its header visible and the layout's default images.
			View v = ((Activity)context).getLayoutInflater().inflate(R.layout.listview_row, null);
			LinearLayout header=(LinearLayout) v.findViewById(R.id.header);
			LinearLayout linear=(LinearLayout) v.findViewById(R.id.linearLayout);
			// This sorts MainActivity's array in place. Every caller has already sorted it, so
			// positions do not shift.
			Collections.sort(data);

			//this is for header :
			String title =data.get(position);
			// charAt(0) needs a non-empty title; an empty one throws
			// StringIndexOutOfBoundsException.
			char initial = title.toUpperCase().charAt(0);

			String letter = title.substring(0, 1).toUpperCase();

			// imageview must be assigned before setSection, which writes the letter image into
			// this field.
			imageview = (ImageView) v.findViewById(R.id.imageView);

			if(position == 0)
			{

				setSection(letter);

			}

			else 
			{
				String previousTitle = data.get(position-1);
				char previousInitial = previousTitle.toUpperCase().charAt(0); 

				// Example: for the sorted titles Apple, Avocado, Banana, rows 0 and 2 show the
				// headers A and B, and row 1 hides its header because its initial matches the row
				// above.
				if(initial != previousInitial)
				{
					setSection(letter);
				}
				else
				{
					header.setVisibility(View.GONE);
				}

			}

			TextView textView = (TextView) v.findViewById(R.id.textView);
			textView.setTypeface(tf);
			textView.setText(title);
			image=(ImageView) v.findViewById(R.id.image);
			
			// Even positions get the dark background and odd positions the light one.
			if (position % 2 == 0) {
				
				linear.setBackgroundResource(R.drawable.dark_list2x);
			} else {
				linear.setBackgroundResource(R.drawable.light_list2x);
			}
			
			// getTypeFromTitle must not return null, since equals is called on it. An empty type
			// shows the check icon, ALERTA shows the alert icon, and any other value leaves the
			// layout's image.
			String type = db.getTypeFromTitle(title);
			if(type.equals(""))
			{
				image.setBackgroundResource(R.drawable.check_icon2x);
			}
			if(type.equals("ALERTA"))
			{
				image.setBackgroundResource(R.drawable.alert_icon2x);
			}

			return v;
		}
		/**
		 * Maps an initial to its header image. Letters with no branch here, such as I, W, X,
		 * digits or accented letters, leave the header image as inflated.
		 */
		private void setSection(String letter)
		{
			letter = letter.substring(0, 1).toUpperCase();

			if(letter.equals("A"))
			{
				imageview.setBackgroundResource(R.drawable.a2x);
			}
			if(letter.equals("B"))
			{
				imageview.setBackgroundResource(R.drawable.b2x);
			}
			if(letter.equals("C"))
			{
				imageview.setBackgroundResource(R.drawable.c2x);
			}
			if(letter.equals("D"))
			{
				imageview.setBackgroundResource(R.drawable.d2x);
			}
			if(letter.equals("E"))
			{
				imageview.setBackgroundResource(R.drawable.e2x);
			}
			if(letter.equals("F"))
			{
				imageview.setBackgroundResource(R.drawable.f2x);
			}
			if(letter.equals("G"))
			{
				imageview.setBackgroundResource(R.drawable.g2x);
			}
			if(letter.equals("H"))
			{
				imageview.setBackgroundResource(R.drawable.h2x);
			}
			if(letter.equals("J"))
			{
				imageview.setBackgroundResource(R.drawable.j2x);
			}
			if(letter.equals("K"))
			{
				imageview.setBackgroundResource(R.drawable.k2x);
			}
			if(letter.equals("L"))
			{
				imageview.setBackgroundResource(R.drawable.l2x);
			}
			if(letter.equals("M"))
			{
				imageview.setBackgroundResource(R.drawable.m2x);
			}
			if(letter.equals("N"))
			{
				imageview.setBackgroundResource(R.drawable.n2x);
			}
			if(letter.equals("O"))
			{
				imageview.setBackgroundResource(R.drawable.o2x);
			}
			if(letter.equals("P"))
			{
				imageview.setBackgroundResource(R.drawable.p2x);
			}
			if(letter.equals("Q"))
			{
				imageview.setBackgroundResource(R.drawable.q2x);
			}
			if(letter.equals("R"))
			{
				imageview.setBackgroundResource(R.drawable.r2x);
			}
			if(letter.equals("S"))
			{
				imageview.setBackgroundResource(R.drawable.s2x);
			}
			if(letter.equals("T"))
			{
				imageview.setBackgroundResource(R.drawable.t2x);
			}
			if(letter.equals("U"))
			{
				imageview.setBackgroundResource(R.drawable.u2x);
			}
			if(letter.equals("V"))
			{
				imageview.setBackgroundResource(R.drawable.v2x);
			}
			if(letter.equals("Y"))
			{
				imageview.setBackgroundResource(R.drawable.y2x);
			}
			if(letter.equals("Z"))
			{
				imageview.setBackgroundResource(R.drawable.z2x);
			}

		}


		public Object[] getSections() {
			return null;
		}

		/**
		 * sectionIndex is compared as a character code with each title's uppercased initial. For
		 * example, 66 ('B') returns the index of the first title starting with B or b. 35 returns
		 * 0, and no match returns -1.
		 */
		public int getPositionForSection(int sectionIndex) {
			if(sectionIndex==35)
			{
				return 0;
			}
			else
			{

				for(int i=0;i<data.size();i++)
				{


					String title = data.get(i);
					char initial = title.toUpperCase().charAt(0);

					if(initial == sectionIndex) 
					{

						return i;
					}

				}
			}
			return -1;
		}

		public int getSectionForPosition(int position) {
			return 0;
		}

	}
}
