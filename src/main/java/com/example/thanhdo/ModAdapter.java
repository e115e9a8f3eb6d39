/*
 * Shows each ModItem as a row in a RecyclerView and reports install taps back to the caller.
 * onCreateViewHolder inflates item_mod and caches its child views in a ModViewHolder.
 * onBindViewHolder then fills the row: the title, an image loaded by Glide, and an orange gun tag
 * or a pink character tag. It also wires the install button to the listener and the "Chi tiết"
 * text to a dialog showing the description. updateList swaps in a new list and redraws every row.
 */
package com.example.thanhdo;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;

import java.util.List;

public class ModAdapter extends RecyclerView.Adapter<ModAdapter.ModViewHolder> {

    /**
     * Held by reference, not copied, so changes the caller makes to this list show up at the next
     * bind or count.
     */
    private List<ModItem> modItemList;
    /**
     * Called from every install tap without a null check, so the constructor needs a non-null
     * listener.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onInstallClick(ModItem item);
    }

    public ModAdapter(List<ModItem> modItemList, OnItemClickListener listener) {
        this.modItemList = modItemList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ModViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed so the row's layout params resolve against it, and attachToRoot is
        // false because RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_mod, parent, false);
        return new ModViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ModViewHolder holder, int position) {
        // The position is always in the range 0 to getItemCount() minus 1, read from the list
        // currently held.
        ModItem item = modItemList.get(position);
        
        // Set dữ liệu cơ bản
        holder.txtModName.setText(item.getTitle());

        // --- LOGIC LOAD ẢNH TỪ INTERNET BẰNG GLIDE ---
        Glide.with(holder.itemView.getContext())
                .load(item.getImageUrl())
                .placeholder(android.R.drawable.ic_menu_gallery) // Ảnh khi đang tải
                .error(android.R.drawable.ic_dialog_alert)       // Ảnh khi lỗi link
                .into(holder.imgMod);

        // --- LOGIC ĐỔI MÀU VÀ CHỮ NHÃN (TAG) ---
        String type = item.getSkinType();
        // The match ignores case, so "GUN" or "Sung" also take the gun branch; a null value or
        // anything else, such as "char", falls to the character branch.
        if (type != null && (type.equalsIgnoreCase("gun") || type.equalsIgnoreCase("sung"))) {
            holder.tvTagSkin.setText("SKIN SÚNG");
            // The colour is ARGB, and the alpha of E6 (230 of 255) makes the tag about 90% opaque.
            holder.cardTagSkin.setCardBackgroundColor(Color.parseColor("#E6FF9800")); // Màu cam
        } else {
            holder.tvTagSkin.setText("SKIN NHÂN VẬT");
            holder.cardTagSkin.setCardBackgroundColor(Color.parseColor("#E6E91E63")); // Màu hồng
        }

        // Sự kiện bấm nút Cài đặt
        holder.btnInstall.setOnClickListener(v -> {
            // The button is disabled before the listener runs, so repeated taps don't fire several
            // installs while one is being handled.
            holder.btnInstall.setText("ĐANG XỬ LÝ");
            holder.btnInstall.setEnabled(false);
            listener.onInstallClick(item);
            // The reset runs 3000 ms after the tap whatever the listener did, since nothing here
            // waits for the install to finish.
            holder.btnInstall.postDelayed(() -> {
                holder.btnInstall.setText("CÀI ĐẶT");
                holder.btnInstall.setEnabled(true);
            }, 3000);
        });

        // Sự kiện bấm chữ "Chi tiết"
        holder.tvDetail.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(holder.itemView.getContext());
            // Inflated with a null parent because the dialog supplies its own container through
            // setView.
            View dialogView = LayoutInflater.from(holder.itemView.getContext()).inflate(R.layout.dialog_mota, null);
            builder.setView(dialogView);
            AlertDialog dialog = builder.create();
            // A transparent window lets the layout's own background shape show without the default
            // dialog frame.
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            TextView tvDialogDescription = dialogView.findViewById(R.id.tvDialogDescription);
            tvDialogDescription.setText(item.getDescription());
            Button btnDialogClose = dialogView.findViewById(R.id.btnDialogClose);
            // The lambda captures this dialog instance, so Close dismisses only the dialog opened
            // by this tap.
            btnDialogClose.setOnClickListener(closeView -> dialog.dismiss());
            dialog.show();
        });
    }

    @Override
    public int getItemCount() {
        return modItemList.size();
    }

    /**
     * notifyDataSetChanged rebinds every visible row with no item animations, because nothing here
     * works out which items changed.
     */
    public void updateList(List<ModItem> newList) {
        this.modItemList = newList;
        notifyDataSetChanged();
    }

    /**
     * Looks up the child views once per inflated row so that later binds don't repeat
     * findViewById.
     */
    public static class ModViewHolder extends RecyclerView.ViewHolder {
        TextView txtModName, tvTagSkin, tvDetail;
        Button btnInstall;
        ImageView imgMod;
        MaterialCardView cardTagSkin;

        public ModViewHolder(@NonNull View itemView) {
            super(itemView);
            txtModName = itemView.findViewById(R.id.txtModName);
            tvTagSkin = itemView.findViewById(R.id.tvTagSkin);
            tvDetail = itemView.findViewById(R.id.tvDetail);
            btnInstall = itemView.findViewById(R.id.btnInstall);
            imgMod = itemView.findViewById(R.id.imgMod);
            cardTagSkin = itemView.findViewById(R.id.cardTagSkin);
        }
    }
}
