/*
 * A unit of work that can be run on a graph, such as a post-processor, with the options that
 * configure it.
 */
package b.module;

import b.option.OptionHandler;

public interface Module {
  /**
   * The options of the module, or null when it has none.
   */
  OptionHandler getOptionHandler();
}
