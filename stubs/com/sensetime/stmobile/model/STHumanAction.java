// Stand-in for SenseTime's detection result (com.sensetime.stmobile.model.STHumanAction), which is not served:
// com/renrenix/processor/RenderProcessor's native detect returns it; no member of it is read by the project.
package com.sensetime.stmobile.model;

public class STHumanAction {
}
