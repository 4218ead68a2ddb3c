/*
 * Supplies the rows of the language choice dialog from a list of LanguageItem objects and
 * highlights one index. Rows use the layout and text view ids held in LocaleManager's static
 * fields, which default to -1.
 */
package mobi.teldebex.gamelib.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

class LanguageAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList items;
	/**
	 * Index to highlight; -1 highlights no row.
	 */
	private final int selectedIndex; 
	
	public LanguageAdapter(Context context, ArrayList items, int selected) {
		
		this.context = context;
		this.items = items;
		this.selectedIndex = selected; 
	}
	
	
	@Override
	public int getCount() {
		return items.size();
	}

	
	@Override
	public Object getItem(int index) {
		return items.get(index);
	}

	
	@Override
	public long getItemId(int index) {	
		// The position doubles as the id, since items have no ids of their own.
		return index;
	}

	
	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		
		// inflate a new row only when there is no view to reuse
		if (convertView == null) {
			convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LocaleManager.itemLayoutResId, parent, false);
		}

		TextView langName = (TextView)convertView.findViewById(LocaleManager.itemTextResId);
		LanguageItem item = (LanguageItem) items.get(index);
		
       	// Every row sets its text, weight, color and tag, so a reused view never keeps the
       	// highlight from its previous position. Names are upper-cased with the default locale's
       	// rules, and the tag holds the language code.
       	langName.setText( item.displayName.toUpperCase() );
       	langName.setTypeface(null, index == selectedIndex ? Typeface.BOLD : Typeface.NORMAL);
       	langName.setTextColor(index == selectedIndex ? Color.YELLOW : Color.WHITE);
       	langName.setTag(item.code);
		
		return convertView;
	}

}
