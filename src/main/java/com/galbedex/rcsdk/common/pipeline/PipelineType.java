/*
 * Kinds of pipeline; each Pipeline subclass here returns one from getPipelineType.
 */
package com.galbedex.rcsdk.common.pipeline;

public enum PipelineType { SerialPort, UDP, TCP, USBSerialPort, G12G20 }
