/*
 * Binds Headline news records to RecyclerView rows showing code, title, date, an HTML short
 * description and a resized image, and opens BeritaDetail when a row is tapped. The tap handler
 * reads the article code back from the row's code view and sends it as "kode_info". It also sends
 * the caller marker "Headline", which BeritaDetail uses to decide where its back button returns.
 */
package com.norrarel.cusomobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrarel.cusomobile.R;
import com.norrarel.cusomobile.berita.BeritaDetail;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterHeadlineNews extends RecyclerView.Adapter<AdapterHeadlineNews.ViewHolder> {
    private Context context;
    private ArrayList<Headline> news;

    public AdapterHeadlineNews(Context context, ArrayList<Headline> news) {
        this.context = context;
        this.news = news;
    }

    @NonNull
    @Override
    public AdapterHeadlineNews.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_headline_news, parent, false);
        return new AdapterHeadlineNews.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterHeadlineNews.ViewHolder holder, int position) {
        holder.txt_kode.setText(news.get(position).getArticle_code());
        holder.txt_title.setText(news.get(position).getArticle_title());
        holder.txt_date.setText(news.get(position).getArticle_date());
        // The short description is parsed as HTML, so its tags render as styled text instead of
        // appearing literally in the TextView.
        holder.txt_shortdesc.setText(Html.fromHtml(news.get(position).getArticle_short_description()));
        // Picasso scales the downloaded image to 300 by 170 pixels before showing it, so every
        // row's image gets the same size whatever the source dimensions.
        Picasso.get().load(news.get(position).getArticle_image_url()).resize(300,170).into(holder.image);
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is ll_item, so this finds the code view in the tapped row. onBindViewHolder
                // set that view's text to the record's article code.
                TextView kode = v.findViewById(R.id.kode2);
                Intent intent = new Intent(context, BeritaDetail.class);
                intent.putExtra("kode_info",kode.getText().toString());
                // The "Headline" marker makes BeritaDetail's back button go to MainActivity
                // instead of BeritaList.
                intent.putExtra("caller","Headline");
                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return news.size();
    }

    /**
     * Looks up the row's views once when the holder is created, so each bind only sets values.
     * Every ID must exist in adapter_headline_news, or the matching field stays null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        LinearLayout ll_item;
        TextView txt_kode, txt_title, txt_date, txt_shortdesc;
        ImageView image;
        public ViewHolder(View view){
            super(view);
            ll_item = view.findViewById(R.id.ll_item);
            txt_kode = view.findViewById(R.id.kode2);
            txt_title = view.findViewById(R.id.txt_title);
            txt_date = view.findViewById(R.id.txt_date);
            txt_shortdesc = view.findViewById(R.id.txt_shortdesc);
            image = view.findViewById(R.id.image);

        }
    }

}
