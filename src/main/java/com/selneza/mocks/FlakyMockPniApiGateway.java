/*
 * A subclass of the no-op gateway mock that inherits every stub unchanged.
 */
package com.selneza.mocks;

public class FlakyMockPniApiGateway extends MockPniApiGateway {
}
