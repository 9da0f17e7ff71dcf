package com.teldenex.unified.ui.widgets.ChannelList;

import com.teldenex.unified.ui.widgets.BaseCardData;

/**
 * Data for ChannelListCard. The card only opens the channel list screen, so it carries nothing
 * beyond the card buttons and listeners.
 */
public class ChannelListCardData extends BaseCardData {
}
