/*
 * Binds a list of Headline records to RecyclerView rows, one row per element, showing each
 * record's article code, title and image. Tapping a row opens DetailInfoProduct for that record.
 * The adapter keeps the caller's list and Context. onCreateViewHolder inflates the row layout and
 * onBindViewHolder fills it. The row's click handler reads the code back out of the row's own code
 * view and passes it under the "kode" extra.
 */
package com.norrarel.cusomobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrarel.cusomobile.DetailInfoProduct;
import com.norrarel.cusomobile.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterHeadlineInfoProduct extends RecyclerView.Adapter<AdapterHeadlineInfoProduct.ViewHolder> {
    private Context context;
    private ArrayList<Headline> infoproduct;

    public AdapterHeadlineInfoProduct(Context context, ArrayList<Headline> infoproduct) {
        this.context = context;
        this.infoproduct = infoproduct;
    }

    @NonNull
    @Override
    public AdapterHeadlineInfoProduct.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView without adding it to the parent here, since the RecyclerView attaches rows
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_headline_infoproduct, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterHeadlineInfoProduct.ViewHolder holder, int position) {
        holder.txt_kode.setText(infoproduct.get(position).getArticle_code());
        holder.txt_title.setText(infoproduct.get(position).getArticle_title());
        // Picasso fetches the image URL asynchronously and puts it into this row's ImageView once
        // it arrives.
        Picasso.get().load(infoproduct.get(position).getArticle_image_url()).into(holder.image);
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is rl_item, so this lookup finds the code view inside the tapped row. Its text
                // was set from getArticle_code by onBindViewHolder above.
                TextView kode = v.findViewById(R.id.txt_kode2);
                Intent intent = new Intent(context, DetailInfoProduct.class);
                intent.putExtra("kode",kode.getText().toString());
                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the list's current size. Changes to that list appear only after
        // the adapter is notified of them.
        return infoproduct.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout rl_item;
        TextView txt_kode, txt_title;
        ImageView image;
        public ViewHolder(View view){
            super(view);
            rl_item = view.findViewById(R.id.rl_item);
            txt_kode = view.findViewById(R.id.txt_kode2);
            txt_title = view.findViewById(R.id.txt_title);
            image = view.findViewById(R.id.image);
        }
    }
}
