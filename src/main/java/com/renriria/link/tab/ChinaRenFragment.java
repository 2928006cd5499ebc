/*
 * Shows the same module list as the home tab; getAllChinaRenData just reloads it.
 */
package com.renriria.link.tab;

/** 羡语：与首页相同的列表 */
public class ChinaRenFragment extends MainFragment {

    public void getAllChinaRenData() {
        getModuleList();
    }
}
