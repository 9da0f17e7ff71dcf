/*
 * Adds setting a ChannelListData list, and a search by category name that returns such a list, to
 * the presenter lifecycle.
 */
package com.teldenex.unified.ui.interfaces.presenters;

import com.teldenex.umw.model.ChannelListData;

import java.util.List;

public interface IChannelListPresenter extends IPresenter
{
    void setChannels(List<ChannelListData> channels);
    List<ChannelListData> searchChannels(String categoryName);
}
