/*
 * Fills one list row per Codes entry with its ostan and shahr values and its code prefixed by a
 * plus sign. A layout is inflated only when Android passes no old view. Its three TextViews are
 * cached in a ViewHolder tag so recycled rows skip the lookups and the font setup.
 */
package com.mivanix.whereisfromcall.adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mivanix.farsi.TFace;
import com.mivanix.whereisfromcall.R;
import com.mivanix.whereisfromcall.db.objects.Codes;

import java.util.List;

public class AdpCodeList extends ArrayAdapter<Codes>{

	Context mycontext;
	LayoutInflater linf;
	/**
	 * The same list handed to the superclass; getView reads entries from it by position.
	 */
	List<Codes> objs;
	public AdpCodeList(Context context, int textViewResourceId,
			List<Codes> objects) {
		super(context, textViewResourceId, objects);
		linf=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE );
		mycontext=context;
		objs=objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view=convertView;
		ViewHolder holder;
		if(view==null)
		{
			view=linf.inflate(R.layout.cell_list, null);
			
			holder=new ViewHolder();
			holder.city=(TextView) view.findViewById(R.id.cell_list_txt_cit);
			holder.ostan=(TextView) view.findViewById(R.id.cell_list_txt_ostan);
			holder.code=(TextView) view.findViewById(R.id.cell_list_code);
			
			// Fonts are set only when a row is inflated, and a recycled row already carries them.
			TFace tf=new TFace(mycontext);
			View[] vj={holder.city,holder.ostan};
			tf.set_tface(vj, tf.nazanin_b);
			holder.code.setTypeface(tf.titr);
			
			view.setTag(holder);
		}else
		{
			holder=(ViewHolder) view.getTag();
		}
		
		holder.ostan.setText(objs.get(position).getOstan());
		holder.city.setText(objs.get(position).getShahr());
		holder.code.setText("+"+objs.get(position).getCodes());
		
		return view;
	}

	static class ViewHolder
	{
		TextView city,ostan,code;
	}

}
