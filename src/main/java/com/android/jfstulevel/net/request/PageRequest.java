/*
 * Carries paging values as strings under PageIndex and PageSize. addParameters returns 2 when both
 * are set, or 1 or 0 when some are null, since null values are filtered out.
 */
package com.android.jfstulevel.net.request;

public class PageRequest extends BaseRequest {

    private String pageIndex;
    private String pageSize;

    @Override
    public int addParameters() {
        super.clear();
        super.putParameter("PageIndex", pageIndex);
        super.putParameter("PageSize", pageSize);
        return super.count();
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
