/*
 * Declares producing a MessageType from a ByteString or CodedInputStream plus extension registry,
 * either failing with InvalidProtocolBufferException.
 */
package com.google.protobuf;

public interface z0<MessageType> {
  MessageType a(ByteString input, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException;

  MessageType b(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException;
}
