/*
 * Callback pair that receives an adapter's ExposureLogAssist when it is attached and when it is
 * detached.
 */
package com.jalnonex.log;

import com.jalnonex.adapter.BaseHeaderAndFooterAdapter;

public interface ExposureLogAssistListener {
    void onAttach(BaseHeaderAndFooterAdapter.ExposureLogAssist exposureLogAssist);

    void onDeatch(BaseHeaderAndFooterAdapter.ExposureLogAssist exposureLogAssist);
}
