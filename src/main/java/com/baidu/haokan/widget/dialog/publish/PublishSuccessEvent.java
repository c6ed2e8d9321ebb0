/*
 * An empty marker type that carries no data of its own.
 */
package com.baidu.haokan.widget.dialog.publish;

public class PublishSuccessEvent {
}
