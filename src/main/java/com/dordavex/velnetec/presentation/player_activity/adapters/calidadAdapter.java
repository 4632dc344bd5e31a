package com.dordavex.velnetec.presentation.player_activity.adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dordavex.velnetec.R;
import com.dordavex.velnetec.presentation.player_activity.URLVideoPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The quality list of URLVideoPlayer: one row per quality name, the playing one in bold. A tap
 * switches the player to that quality's URL.
 */
public class calidadAdapter extends RecyclerView.Adapter<calidadAdapter.ViewHolder> {

    private final HashMap<String, String> calidades;
    private final List<String> names;
    private final URLVideoPlayer player;
    private final String currentUrl;

    public calidadAdapter(HashMap<String, String> calidades, URLVideoPlayer player, String currentUrl) {
        this.calidades = calidades != null ? calidades : new HashMap<>();
        this.names = new ArrayList<>(this.calidades.keySet());
        Collections.sort(this.names);
        this.player = player;
        this.currentUrl = currentUrl;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.quality_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String name = names.get(position);
        String url = calidades.get(name);
        boolean selected = url != null && url.equals(currentUrl);
        holder.nameCalidad.setText(name);
        holder.nameCalidad.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        holder.nameCalidad.setTextColor(ContextCompat.getColor(player, selected ? R.color.white : R.color.white_off));
        holder.itemView.setOnClickListener(v -> player.changeQuality(url));
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameCalidad;

        ViewHolder(View itemView) {
            super(itemView);
            nameCalidad = itemView.findViewById(R.id.name_calidad);
        }
    }
}
