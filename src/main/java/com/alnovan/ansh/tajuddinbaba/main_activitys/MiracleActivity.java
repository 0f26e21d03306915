/*
 * Lists miracle stories from the Miracles database node in a RecyclerView, filled by a FirebaseUI
 * adapter on a query ordered by recent_sort. The adapter binds each model's title and description
 * into a MiracleViewHolder and gives it this activity as context. Its listening is tied to the
 * activity lifecycle, and back returns to the main screen with a fade.
 */
package com.alnovan.ansh.tajuddinbaba.main_activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.alnovan.ansh.tajuddinbaba.R;
import com.alnovan.ansh.tajuddinbaba.helper.MiracleViewHolder;
import com.alnovan.ansh.tajuddinbaba.model.Miracle_Model;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;

public class MiracleActivity extends AppCompatActivity {

    private DatabaseReference databaseReference;

    private RecyclerView miracle_recyclerView;

    FirebaseRecyclerAdapter<Miracle_Model, MiracleViewHolder> miracleAdapter;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Returns to the main screen that launched this activity, which MoveToMiracleActivity
        // leaves in the back stack, instead of stacking another; with none there, one starts.
        Intent intent = new Intent(MiracleActivity.this, Main_Screen_Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.xml.fade_in,R.xml.fade_out);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miracle);
        databaseReference = FirebaseDatabase.getInstance().getReference().child("Miracles");
        // keepSynced keeps a local copy of Miracles, so the list can fill from it.
        databaseReference.keepSynced(true);

        miracle_recyclerView = findViewById(R.id.miracle_Recyclerview);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Reverse layout together with stack-from-end puts the last query item at the top, so the
        // largest recent_sort shows first.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        miracle_recyclerView.setHasFixedSize(true);
        miracle_recyclerView.setLayoutManager(linearLayoutManager);

        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.Miracle));

        // Children come in ascending recent_sort order; those without the field sort first in the
        // query and so end up last on screen.
        Query query = databaseReference.orderByChild("recent_sort");
        // With this activity as lifecycle owner, FirebaseUI starts and stops listening along with
        // the lifecycle on its own; the explicit calls below run as well.
        FirebaseRecyclerOptions<Miracle_Model> options = new FirebaseRecyclerOptions.Builder<Miracle_Model>()
                .setQuery(query, Miracle_Model.class)
                .setLifecycleOwner(this)
                .build();
        miracleAdapter = new FirebaseRecyclerAdapter<Miracle_Model, MiracleViewHolder>(options){

            View itemView;

            @Override
            protected void onBindViewHolder(@NonNull MiracleViewHolder holder, int position, @NonNull Miracle_Model model) {
                holder.titleTextview.setText(model.getTitle());
                holder.storyTextview.setText(model.getDescription());
                // Each bind hands the holder this activity as its context, replacing what any
                // earlier bind set.
                holder.context = MiracleActivity.this;
            }

            @NonNull
            @Override
            public MiracleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.miracle_item, parent, false);
                return new MiracleViewHolder(itemView);
            }
        };

        miracle_recyclerView.setAdapter(miracleAdapter);
        miracleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        miracleAdapter.startListening();
    }

    @Override
    public void onResume() {
        super.onResume();
        miracleAdapter.startListening();
    }

    @Override
    public void onStart() {
        super.onStart();
        miracleAdapter.startListening();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Detaches the query listener while the screen is hidden; onStart attaches it again.
        miracleAdapter.stopListening();
    }

}
