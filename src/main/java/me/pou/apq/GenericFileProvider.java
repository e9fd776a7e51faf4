/*
 * Adds nothing to the androidx FileProvider, so it shares files through content URIs exactly as
 * that class does.
 */
package me.pou.apq;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {}
