// Stand-in for the maker's mini-program runtime (com.baidu.swan.apps.inlinewidget), which is not
// served: a native element that a mini-program page embeds (a keyboard, an RTC room, a media
// extractor) and that takes the page's commands.
package com.baidu.swan.apps.inlinewidget;

public interface InlineWidget {
}
