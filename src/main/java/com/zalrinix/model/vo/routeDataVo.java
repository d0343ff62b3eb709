/*
 * Holds the page route names and button names for a view as two string lists. The setters keep the
 * list passed in, and the getters return that same reference. Later changes a caller makes to
 * either list therefore show up in equals, hashCode and toString.
 */
package com.zalrinix.model.vo;

import java.util.List;

public class routeDataVo {
    private List<String> routes; // 页面路由
    private List<String> btns; // 页面按钮

    public List<String> getRoutes() {
        return this.routes;
    }

    public List<String> getBtns() {
        return this.btns;
    }

    public void setRoutes(final List<String> routes) {
        this.routes = routes;
    }

    public void setBtns(final List<String> btns) {
        this.btns = btns;
    }

    public boolean equals(final Object o) {
        if (o == this) return true;

        if (!(o instanceof routeDataVo)) return false;

        final routeDataVo other = (routeDataVo) o;

        if (!other.canEqual(this)) return false;

        final Object this$routes = this.getRoutes();
        final Object other$routes = other.getRoutes();
        // List equality is order-sensitive, so the same routes in a different order compare
        // unequal.
        if (this$routes == null ? other$routes != null : !this$routes.equals(other$routes)) return false;

        final Object this$btns = this.getBtns();
        final Object other$btns = other.getBtns();
        if (this$btns == null ? other$btns != null : !this$btns.equals(other$btns)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof routeDataVo;
    }

    /**
     * Two null lists give 102 and then 6061. A list's hash depends on its current elements, so
     * changing a list while the object sits in a hash-based collection changes its bucket.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $routes = this.getRoutes();
        result = result * PRIME + ($routes == null ? 43 : $routes.hashCode());
        final Object $btns = this.getBtns();
        result = result * PRIME + ($btns == null ? 43 : $btns.hashCode());
        return result;
    }

    public String toString() {
        return "routeDataVo(routes=" + this.getRoutes() + ", btns=" + this.getBtns() + ")";
    }
}
