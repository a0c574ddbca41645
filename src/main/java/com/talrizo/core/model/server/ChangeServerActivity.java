/*
 * Shows every configured server in a list, lets the user mark one, and on confirm makes it the
 * current server, then logs out, clears storage and restarts the app. initPage fills the adapter
 * with the server list and the current server. Row taps change the adapter's selectedServer, and
 * the confirm button reads that same field, so the adapter carries the only selection state.
 */
package com.talrizo.core.model.server;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.server.ServerManager;
import app.model.ServerConfig;

import com.talrizo.core.app.BaseActivity;
import com.talrizo.core.app.DataModel;
import com.talrizo.core.module.AppMaintenance;
import com.talrizo.core.ui.recyclerview.BaseItemAdapter;
import com.talrizo.core.ui.recyclerview.BaseViewHolder;
import com.talrizo.core.ui.recyclerview.RecyclerView;

import java.util.List;

public class ChangeServerActivity extends BaseActivity{

    RecyclerView recyclerView;
    Button confirmButton;
    /**
     * Created when the field is initialised, so initPage can set its servers and selectedServer
     * before handing it to the RecyclerView.
     */
    ServerListAdapter adapter = new ServerListAdapter();

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentView(LayoutIds.change_server);


        this.recyclerView = findViewById(ViewIds.recyclerView);
        this.confirmButton = findViewById(ViewIds.confirmButton);

        // selectedServer starts as the current server, so that row shows its indicator on first
        // display.
        this.adapter.servers = ServerManager.getInstance().getServerList().getServers();
        this.adapter.selectedServer = ServerManager.getInstance().getCurrentServer();

        this.recyclerView.setAdapter(adapter);

        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen server is saved first, and only then is the session ended, storage
                // cleared and the app restarted; the three maintenance calls get the application
                // context rather than this activity.
                ServerManager.getInstance().setCurrentServer(v.getContext(), ChangeServerActivity.this.adapter.selectedServer);
                AppMaintenance.logout(ChangeServerActivity.this.getApplicationContext());
                AppMaintenance.clearStorage(ChangeServerActivity.this.getApplicationContext());
                AppMaintenance.restartApp(ChangeServerActivity.this.getApplicationContext());
            }
        });
    }

    @Override
    protected void reloadUi(DataModel data) {

    }

    /**
     * Holds the selection indicator and the name text found in each row's layout.
     */
    class ServerViewHolder extends BaseViewHolder {

        View indicator;
        TextView textView;

        public ServerViewHolder(ViewGroup parent, int layoutId){
            super(parent, layoutId);
            this.indicator = findView(ViewIds.indicator);
            this.textView = (TextView) findView(ViewIds.text);
        }
    }

    class ServerListAdapter extends BaseItemAdapter<ServerViewHolder> {

        List<ServerConfig> servers;
        ServerConfig selectedServer;

        @Override
        public void onBindViewHolder(ServerViewHolder holder, int position) {
            ServerConfig server = servers.get(position);
            // Compares references, so a ServerConfig with the same content but a different object
            // would not count as selected.
            boolean selected = server == selectedServer;
            holder.textView.setText(server.getName());
            holder.indicator.setVisibility(selected ? View.VISIBLE : View.GONE);

            // The listener is set again on each bind, so a reused holder captures the server of
            // its current position; a tap stores that server and calls refresh so the indicators
            // can follow the new choice.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ServerListAdapter.this.selectedServer = server;
                    ServerListAdapter.this.refresh();
                }
            });
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, e.g. before initPage has set it.
            return this.servers != null ? this.servers.size() : 0;
        }

        @Override
        public ServerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses the same item layout, whatever the viewType.
            return new ServerViewHolder(parent, LayoutIds.change_server_item);
        }

        @Override
        public Object getItem(int position) {
            return null;
        }
    }

}
