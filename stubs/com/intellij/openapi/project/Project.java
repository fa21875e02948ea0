// Stand-in for the IntelliJ Platform class of this name.
package com.intellij.openapi.project;

public class Project {}
