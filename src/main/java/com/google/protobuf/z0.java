package com.google.protobuf;

/**
 * Each method either returns a MessageType or throws InvalidProtocolBufferException.
 */
public interface z0<MessageType> {
  MessageType a(h_2 input, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException;

  MessageType b(i_2 input, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException;
}
