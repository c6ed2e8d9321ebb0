package com.baidu.haokan.app.feature.creator.entity;

import java.io.Serializable;

/**
 * The answer of the creator's edit start (action 1500), as EditDataLogic hands it to the page
 * that asked; no page reads its fields yet.
 */
public class EditInitEntity implements Serializable {
}
