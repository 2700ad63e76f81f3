// Stand-in for the listener of cjj's MaterialRefreshLayout (not served): told when the user
// pulls down to refresh or pulls up at the end to load more.
package com.cjj;

public abstract class MaterialRefreshListener {
    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    public abstract void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout);
}
