package app.scheduler2

import app.sync2.Module

/** An action asking the queue's handler to run its action runner. */
interface ExecutionRequest : Module
